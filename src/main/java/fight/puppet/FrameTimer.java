package fight.puppet;

/**
 * The result of a TransitionTable lookup: the state to move to.
 */
public final class FrameTimer
{
    /**
     * Holds a state number as the lookup gives it; no range is checked here.
     */
    public int state;
}
