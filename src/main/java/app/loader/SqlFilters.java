/*
 * Builds SQL fragments that are appended to a where clause. Each builder starts with "and" and,
 * for a partial selection, emits one range test per selected flag, joined by "or" inside
 * parentheses, with flags mapped in order to ranges 10, 20 and upward. The helpers return whether
 * anything has been written so far, and the builders accumulate that so only the first clause
 * omits the "or".
 */
package app.loader;

abstract class SqlFilters
{

    /**
     * For val 10 it matches rows where hinshi1, hinshi2 or hinshi3 falls in [10, 20); since and
     * binds tighter than or, the three range tests need no inner parentheses.
     */
    private static boolean appendHinshiClause(boolean include, boolean flag, int val, StringBuilder sb)
    {
        if (include)
        {
            if (flag)
                sb.append("or ");
            flag = true;
            sb.append("(tango.hinshi1 >= ");
            sb.append(val);
            sb.append(" and tango.hinshi1 < ");
            sb.append(val + 10);
            sb.append(" or tango.hinshi2 >= ");
            sb.append(val);
            sb.append(" and tango.hinshi2 < ");
            sb.append(val + 10);
            sb.append(" or tango.hinshi3 >= ");
            sb.append(val);
            sb.append(" and tango.hinshi3 < ");
            sb.append(val + 10);
            sb.append(") ");
        }
        return flag;
    }
    /**
     * Adds a question_type test for the half-open range [val, val + 10), so val 30 covers 30
     * through 39.
     */
    private static boolean appendQuestionTypeClause(boolean include, boolean flag, int val, StringBuilder sb)
    {
        if (include)
        {
            if (flag)
                sb.append("or ");
            flag = true;
            sb.append("question.question_type >= ");
            sb.append(val);
            sb.append(" and question.question_type < ");
            sb.append(val + 10);
            sb.append(" ");
        }
        return flag;
    }

    /**
     * Used to turn an integer column into a boolean.
     */
    static  boolean isNonZero(int val) {
        return val != 0;
    }

    // Nothing selected matches no rows; everything selected adds no filter.
    static  String buildHinshiFilter(boolean bUseMeishi, boolean bUseKoyuMeishi, boolean bUseYakuseiMeishi, boolean bUseJodoushi, boolean bUseJoshi, boolean bUseKeiyoushi, boolean bUseFukushi, boolean bUseHinshiSonota)
    {
        StringBuilder sb = new StringBuilder();
        if (!bUseMeishi && !bUseKoyuMeishi && !bUseYakuseiMeishi && !bUseJodoushi && !bUseJoshi
                && !bUseKeiyoushi && !bUseFukushi && !bUseHinshiSonota) {
            sb.append("and tango.hinshi1 = -1 ");
        } else if (!bUseMeishi || !bUseKoyuMeishi || !bUseYakuseiMeishi || !bUseJodoushi || !bUseJoshi
                || !bUseKeiyoushi || !bUseFukushi || !bUseHinshiSonota) {
            sb.append("and (");
            // With only the second and fourth flags set the result is "and ((tango.hinshi1 >= 20
            // ... < 30 ...) or (tango.hinshi1 >= 40 ... < 50 ...)) ".
            boolean append = false;
            append |= appendHinshiClause(bUseMeishi, append, 10, sb);
            append |= appendHinshiClause(bUseKoyuMeishi, append, 20, sb);
            append |= appendHinshiClause(bUseYakuseiMeishi, append, 30, sb);
            append |= appendHinshiClause(bUseJodoushi, append, 40, sb);
            append |= appendHinshiClause(bUseJoshi, append, 50, sb);
            append |= appendHinshiClause(bUseKeiyoushi, append, 60, sb);
            append |= appendHinshiClause(bUseFukushi, append, 70, sb);
            // The last call's result is not kept because no later clause needs it.
            appendHinshiClause(bUseHinshiSonota, append, 80, sb);
            sb.append(") ");
        }

        return sb.toString();

    }

    // Nothing selected matches no rows; everything selected adds no filter.
    static  String buildQuestionTypeFilter(boolean includeType10, boolean includeType20, boolean includeType30, boolean includeType40, boolean includeType50, boolean includeType60, boolean includeType70)
    {
        StringBuilder sb = new StringBuilder();
        if(!includeType10 && !includeType20 && !includeType30 && !includeType40 && !includeType50 && !includeType60 && !includeType70)
            sb.append("and question.question_type = -1 ");
        else if(!includeType10 || !includeType20 || !includeType30 || !includeType40 || !includeType50 || !includeType60 || !includeType70){
            sb.append("and (");
            boolean append = false;
            // With only the first and last types selected the fragment is "and
            // (question.question_type >= 10 and question.question_type < 20 or
            // question.question_type >= 70 and question.question_type < 80 ) ".
            append |= appendQuestionTypeClause(includeType10, append, 10, sb);
            append |= appendQuestionTypeClause(includeType20, append, 20, sb);
            append |= appendQuestionTypeClause(includeType30, append, 30, sb);
            append |= appendQuestionTypeClause(includeType40, append, 40, sb);
            append |= appendQuestionTypeClause(includeType50, append, 50, sb);
            append |= appendQuestionTypeClause(includeType60, append, 60, sb);
            appendQuestionTypeClause(includeType70, append, 70, sb);
            sb.append(") ");
        }

        return sb.toString();

    }
}
