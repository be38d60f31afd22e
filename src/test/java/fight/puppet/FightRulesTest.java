/*
 * Checks the fight's rules without running the game: a StateMachine over a TransitionTable fed
 * input codes, the hold flag and counter in InputState, CategoryMapper's grouping of states, and
 * MatchScore's round tally. after feeds codes in order and returns the state reached. Each machine
 * test starts from reset. InputState is static, so the tests that depend on holds set flags[0]
 * themselves.
 */
package fight.puppet;

import static org.junit.Assert.assertEquals;

import app.MatchScore;

import org.junit.Test;

/** The rules the fight rests on: state transitions with combos and holds, categories, the score. */
public class FightRulesTest {
    static int after(StateMachine machine, int... codes) {
        for (int i = 0; i < codes.length; i++) {
            machine.advance(codes[i]);
        }
        return machine.value;
    }

    @Test
    public void punchesChainIntoACombo() {
        StateMachine machine = new StateMachine(new TransitionTable());
        machine.reset();
        InputState.flags[0] = false;
        // Code 4 three times reaches 9, code 0 goes back to 1, and code 6 three times reaches 15.
        assertEquals(9, after(machine, 4, 4, 4));
        assertEquals(1, after(machine, 0));
        assertEquals(15, after(machine, 6, 6, 6));
    }

    @Test
    public void aHeldKeyWaitsUntilHeldLongEnough() {
        StateMachine machine = new StateMachine(new TransitionTable());
        machine.reset();
        InputState.flags[0] = false;
        // A first 4 gives 7. With the hold flag set, counts 3 and 5 both stay at 7, but the 5
        // clears the flag and the count, so the next 4 goes on to 8.
        assertEquals(7, after(machine, 4));
        InputState.flags[0] = true;
        InputState.holdCount = 3;
        assertEquals(7, after(machine, 4));
        InputState.holdCount = 5;
        assertEquals(7, after(machine, 4));
        assertEquals(false, InputState.flags[0]);
        assertEquals(0, InputState.holdCount);
        assertEquals(8, after(machine, 4));
    }

    @Test
    public void blockHoldsAndCrouchStays() {
        StateMachine machine = new StateMachine(new TransitionTable());
        machine.reset();
        // Code 8 three times settles at 25, and 0 returns to 1. 7 then 0, 0 settles at 6, 6 from
        // there gives 14, and 0 then returns to 6, not to 1.
        assertEquals(25, after(machine, 8, 8, 8));
        assertEquals(1, after(machine, 0));
        assertEquals(6, after(machine, 7, 0, 0));
        assertEquals(14, after(machine, 6));
        assertEquals(6, after(machine, 0));
    }

    @Test
    public void categoriesTellAttacksMovesBlocksAndHurtsApart() {
        // States 1, 7, 14, 25, 2, 27 and 24 fall into categories 0, 1, 2, 3, 5, 6 and 7.
        assertEquals(0, CategoryMapper.toCategory(1));
        assertEquals(1, CategoryMapper.toCategory(7));
        assertEquals(2, CategoryMapper.toCategory(14));
        assertEquals(3, CategoryMapper.toCategory(25));
        assertEquals(5, CategoryMapper.toCategory(2));
        assertEquals(6, CategoryMapper.toCategory(27));
        assertEquals(7, CategoryMapper.toCategory(24));
    }

    @Test
    public void matchEndsOnAMajorityAndDrawsDoNotCount() {
        MatchScore score = new MatchScore();
        // Result 1 twice ends the match as 1, while 2 and the draw 3 leave it open. The total, 80,
        // is 40 + 10 + 30: result 2's 90 is not counted.
        assertEquals(0, score.recordRound(1, 40));
        assertEquals(0, score.recordRound(3, 10));
        assertEquals(0, score.recordRound(2, 90));
        assertEquals(1, score.recordRound(1, 30));
        assertEquals(80, score.getTotal());
        score.reset();
        // After reset, two results of 2 end the match as 2.
        score.recordRound(2, 0);
        assertEquals(2, score.recordRound(2, 0));
    }
}
