// Stand-in for the Unsplash photo picker's photo and user data (the picker is not served here):
// the fields the attribution links read.
package com.unsplash.pickerandroid.photopicker.data

data class UnsplashUser(val username: String, val name: String?)

data class UnsplashPhoto(val id: String, val urls: Map<String, String>, val user: UnsplashUser)
