// Stand-in for Google Identity's authorization client options (Google sign-in is not served here).
package authapi

class AuthorizationOptions
