// Stand-in for a Firestore view snapshot (not served here).
package views

class ResultView
