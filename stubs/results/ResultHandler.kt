// Stand-in for a merged library callback type (minified in the product) that declares no members
// of its own.
package results

interface ResultHandler
