// Stand-in for a media3 player component (not a served API).
package playback

interface PlaybackComponent
