package fight.puppet;

/**
 * Hold state of the input being looked up: flags[0] is set while a pressed key is still held, and
 * holdCount counts the lookups it has been held for.
 */
public final class InputState
{
    /**
     * Static, so every lookup in the program shares this one hold state.
     */
    public static boolean[] flags = new boolean[1];
    public static int holdCount;
}
