/*
 * Checks isAnswerCorrect on four equation screens, each against the method it teaches: make-ten on
 * EquationFillPage, break-ten on EquationPage, level-ten on EquationExercise and the plain value
 * on EquationQuiz. Each case passes the equation and the joined boxes. It expects true only for
 * the right split, in the right order, with no empty or missing box.
 */
package app.equation;

import com.nordevio.huawei.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What each screen kind accepts as the answer of a question; the boxes are given in the order the
 * screen collects them, "-1" for an empty one.
 */
public class AnswerRulesTest extends AppTestBase {

    @Test
    public void makeTenSplitsTheSmallerNumberOnTheSideOfItsDiagram() {
        EquationFillPage page = new EquationFillPage();
        // left diagram, 3 + 9: 3 = 2 + 1, and 1 + 9 makes ten
        assertTrue(page.isAnswerCorrect("3+9", "12,2,1,12"));
        assertFalse(page.isAnswerCorrect("3+9", "12,1,2,12"));
        // equal numbers take the left diagram too: 6 = 2 + 4
        assertTrue(page.isAnswerCorrect("6+6", "12,2,4,12"));
        // right diagram, 8 + 5: 5 = 2 + 3, and 8 + 2 makes ten
        assertTrue(page.isAnswerCorrect("8+5", "13,2,3,13"));
        assertFalse(page.isAnswerCorrect("8+5", "13,3,2,13"));
        // The last box must match the first: 14 fails even though the split 2,3 is right.
        assertFalse(page.isAnswerCorrect("8+5", "13,2,3,14"));
        assertFalse(page.isAnswerCorrect("8+5", "13,2,-1,13"));
        assertFalse(page.isAnswerCorrect("8+5", "13,2,3"));
    }

    @Test
    public void breakTenTakesTheSecondNumberFromTen() {
        EquationPage page = new EquationPage();
        // 13 - 5: 13 = 10 + 3, 10 - 5 = 5, 5 + 3 = 8
        assertTrue(page.isAnswerCorrect("13-5", "8,3,5,8"));
        assertFalse(page.isAnswerCorrect("13-5", "8,3,2,8"));
        assertFalse(page.isAnswerCorrect("13-5", "7,3,5,7"));
        assertFalse(page.isAnswerCorrect("13-5", "8,3,5,-1"));
    }

    @Test
    public void levelTenFirstTakesTheFirstNumberDownToTen() {
        EquationExercise page = new EquationExercise();
        // 13 - 5: 13 - 3 = 10, 5 = 3 + 2, 10 - 2 = 8
        assertTrue(page.isAnswerCorrect("13-5", "8,3,2,8"));
        // The break-ten split 3,5 is rejected here, so each screen accepts only its own method.
        assertFalse(page.isAnswerCorrect("13-5", "8,3,5,8"));
        assertFalse(page.isAnswerCorrect("13-5", "8,2,3,8"));
        assertFalse(page.isAnswerCorrect("13-5", "8,3,2"));
    }

    @Test
    public void expressionScreensWantTheValueOfTheWholeEquation() {
        EquationQuiz page = new EquationQuiz();
        assertTrue(page.isAnswerCorrect("3+4", "7"));
        // Read left to right: 25 - 14 = 11, then 11 - 3 = 8; the wrong 14 is what 25 - (14 - 3)
        // would give.
        assertTrue(page.isAnswerCorrect("25-14-3", "8"));
        assertTrue(page.isAnswerCorrect("30+25-14", "41"));
        assertTrue(page.isAnswerCorrect("3*7", "21"));
        // The trailing "=" is ignored, and 21 / 3 gives 7.
        assertTrue(page.isAnswerCorrect("21/3=", "7"));
        assertFalse(page.isAnswerCorrect("25-14-3", "14"));
        assertFalse(page.isAnswerCorrect("3+4", "-1"));
    }
}
