package fox.android.coloring.epic;

/**
 * The player's states kept by the state manager: getState(key) gives the latest value.
 * FLICK_STATE 3: ready for a picture, 2: taking one. STORYBOOK_STATE 3: ready for a storybook,
 * 2: taking one, 0: left the storybook title.
 */
enum StateKey {
	FLICK_STATE,
	STORYBOOK_STATE
}
