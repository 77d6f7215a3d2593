// Stand-in for a media3 player event payload (not a served API).
package media

class ContentGroup
