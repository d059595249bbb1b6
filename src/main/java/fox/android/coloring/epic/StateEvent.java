package fox.android.coloring.epic;

/**
 * The player's state events that LoadTask hands to the state manager's listeners.
 */
enum StateEvent {
	FLICK_STATE,
	STORYBOOK_STATE,
	PLAYBACK_STATUS
}
