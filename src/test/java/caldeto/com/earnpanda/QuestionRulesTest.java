/*
 * Checks the arithmetic question source and the bounce interpolator. Two thousand generated
 * questions are parsed back into operands and operator, recomputed, and matched against exactly
 * one correct option among four. A bounded random helper is sampled to show it skips one value,
 * and the interpolator's two ends are probed.
 */
package caldeto.com.earnpanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import caldeto.com.earnpanda.utils.ElasticInterpolator;
import caldeto.com.earnpanda.utils.QuestionGenerator;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules of Math It's questions and of its start button's bounce. */
public class QuestionRulesTest {

    private final QuestionGenerator generator = QuestionGenerator.INSTANCE;

    @Test
    public void eachQuestionHasOneRightWholePositiveAnswer() {
        Set<String> operators = new HashSet<>();
        // Two thousand draws make it very likely that every operator shows up, which the final
        // set-size check requires.
        for (int i = 0; i < 2000; i++) {
            QuestionGenerator.Question question = generator.generateQuestion();
            // The question text must read as "operand operator operand" split by single spaces:
            // for example, "12 / 4" gives the parts 12, "/" and 4.
            String[] parts = question.getQuest().split(" ");
            int n1 = Integer.parseInt(parts[0]);
            int n2 = Integer.parseInt(parts[2]);
            operators.add(parts[1]);
            int expected;
            switch (parts[1]) {
                case "*": expected = n1 * n2; break;
                // Division must be exact. For "12 / 4" the remainder is 0, so the check passes and
                // the expected answer is 3, while "13 / 4" fails here.
                case "/": assertEquals(question.getQuest(), 0, n1 % n2); expected = n1 / n2; break;
                case "+": expected = n1 + n2; break;
                // Any operator other than the three above is treated as subtraction, and the
                // set-size check at the end still requires four distinct symbols.
                default: expected = n1 - n2;
            }
            // A question such as "3 - 5" gives -2 and fails, as would a zero product or quotient.
            assertTrue(question.getQuest(), expected > 0);
            assertEquals(4, question.getOptions().size());
            int correct = 0;
            for (QuestionGenerator.Option option : question.getOptions()) {
                if (option.isCorrect()) {
                    correct++;
                    assertEquals(question.getQuest(), String.valueOf(expected), option.getOption());
                } else {
                    // Wrong options must differ from the true answer as text, so a distractor
                    // equal to it would count as a second right answer.
                    assertNotEquals(question.getQuest(), String.valueOf(expected), option.getOption());
                }
            }
            assertEquals(1, correct);
        }
        assertEquals(4, operators.size());
    }

    @Test
    public void randomIntSkippingNeverReturnsTheExcludedValue() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            // Draws run from 0 to 3 with 1 excluded: over 500 draws, each of 0, 2 and 3 must
            // appear and 1 never.
            seen.add(generator.randomIntSkipping(0, 3, 1));
        }
        assertEquals(Set.of(0, 2, 3), seen);
    }

    @Test
    public void elasticInterpolatorStartsAtZeroAndSettlesAtOne() {
        ElasticInterpolator interpolator = new ElasticInterpolator(0.2D, 20D);
        assertEquals(0f, interpolator.getInterpolation(0f), 1e-6f);
        // The end value is checked with a looser tolerance than the start.
        assertEquals(1f, interpolator.getInterpolation(1f), 0.01f);
    }
}
