/*
 * Creates random arithmetic quiz items. buildExpression picks an operator and two operands.
 * generateQuestion evaluates that string with EvalEx and puts the answer with three wrong values
 * into a shuffled four-option list. For a non-negative min, randomInt returns values from min up
 * to but not including max.
 */
package caldeto.com.earnpanda.utils;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuestionGenerator {

    public static final QuestionGenerator INSTANCE = new QuestionGenerator();

    private QuestionGenerator() {
    }

    private static String OPERATORS = "*/+-";

    private final String buildExpression() {
        // floor(random × 4) is 0 to 3, giving each of the four operators an equal chance.
        String operator = String.valueOf(OPERATORS.charAt((int) Math.floor(Math.random() * (double) OPERATORS.length())));
        int n1, n2;
        if (Intrinsics.areEqual(operator, "*")) {
            n1 = INSTANCE.randomInt(20, 100);
            n2 = INSTANCE.randomInt(2, 10);
        } else if (Intrinsics.areEqual(operator, "/")) {
            n2 = INSTANCE.randomInt(2, 10);
            // n1 is a multiple of n2, so the quotient is whole: n2 = 4 with a factor of 25 gives
            // 100 / 4 = 25.
            n1 = n2 * INSTANCE.randomInt(20, 40);
        } else if (Intrinsics.areEqual(operator, "+")) {
            n1 = INSTANCE.randomInt(20, 100);
            n2 = INSTANCE.randomInt(20, 100);
        } else {
            n1 = INSTANCE.randomInt(20, 100);
            // n2 is below n1 and n1 is at least 20, so the difference is always at least 1.
            n2 = INSTANCE.randomInt(2, n1);
        }

        n1 = (int) Math.floor(n1);
        n2 = (int) Math.floor(n2);

        return String.valueOf(n1) + " " + operator + " " + n2;
    }

    public final int randomInt(int min, int max) {
        return (int) (Math.random() * (max - min) + min);
    }

    // Results at or above `exclude` are shifted up by one, so `exclude` itself never comes out.
    public final int randomIntSkipping(int min, int max, int exclude) {
        double randomInt = Math.floor(Math.random() * (max - min) + min);
        // For example, with min 0, max = answer + 25 and exclude = an answer of 25, raw draws run
        // from 0 to 49. A draw of 24 stays 24, 25 becomes 26, and 49 becomes 50.
        return (int) (randomInt >= (double) exclude ? randomInt + 1.0d : randomInt);
    }

    public final Question generateQuestion() {
        String quest = INSTANCE.buildExpression();
        // Every expression built above has an integer value, so intValue below loses nothing.
        BigDecimal db = new Expression(quest).eval();

        ArrayList<Option> list = new ArrayList<>();
        // Wrong options come from 0 to answer + 25 and never equal the answer.
        list.add(new Option(String.valueOf(randomIntSkipping(0, db.intValue() + 25, db.intValue())), false));
        list.add(new Option(String.valueOf(randomIntSkipping(0, db.intValue() + 25, db.intValue())), false));
        list.add(new Option(String.valueOf(randomIntSkipping(0, db.intValue() + 25, db.intValue())), false));
        list.add(new Option(String.valueOf(db.intValue()), true));
        Collections.shuffle(list);

        return new Question(quest, list);
    }

    public static final class Question {
        private String quest;
        private ArrayList<Option> options;

        /**
         * Stores the list as given, without copying, so later changes to it show through
         * getOptions.
         */
        public Question(String quest, ArrayList<Option> list) {
            Intrinsics.checkParameterIsNotNull(quest, "quest");
            Intrinsics.checkParameterIsNotNull(list, "list");
            this.quest = quest;
            options = list;
        }

        public final String getQuest() {
            return quest;
        }

        public final ArrayList<Option> getOptions() {
            return options;
        }
    }

    public static final class Option {
        private String option;
        private boolean correct;

        public Option() {
            // Mask 3 sets both bits, so this yields an empty option text and false.
            this(null, false, 3, null);
        }

        public Option(String option, boolean correct) {
            Intrinsics.checkParameterIsNotNull(option, "option");
            this.option = option;
            this.correct = correct;
        }

        // Bits set in the mask replace the matching argument with its default value.
        public Option(String option, boolean correct, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : option, (mask & 2) != 0 ? false : correct);
        }

        public final String getOption() {
            return this.option;
        }

        public final boolean isCorrect() {
            return this.correct;
        }
    }
}
