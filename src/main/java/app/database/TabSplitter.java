/*
 * Splits tab-separated lines into string arrays, keeping empty fields before, between and after
 * tabs, and turns booleans into "1" or "0" text.
 */
package app.database;

public abstract class TabSplitter {
   
   public static String toBit (boolean b) {
      return (b ? "1" : "0");
   }
   
   private static int countFields (final String line) {
      int result = 1;
      
      for (int i = 0; i < line.length(); i++)
         if (line.charAt(i) == '\t')
            result++;
      
      return result;
   }
   
   public static String[] split (final String line) {
      return splitFields(line, countFields(line));
   }
   
   /**
    * Takes fieldCount fields from left to right and drops any text after them, so fieldCount must
    * not exceed the tab count plus one. For example, "a\t\tb" with 3 gives "a", "" and "b", and
    * "a\t" with 2 gives "a" and then "" once start reaches len.
    */
   public static String[] splitFields (final String line, final int fieldCount) {
      final String result[] = new String[fieldCount];
      final int len = line.length();
      int start = 0;
      
      for (int count = 0; count < fieldCount; count++)
         if (start == len) { // empty line initially or at end
            result[count] = ""; // empty field
            start++;
         }
         else {
            int end = line.indexOf('\t', start); // next tab
            
            if (end == -1) // last field
               end = len;
            
            result[count] = line.substring(start, end);
            start = end + 1;
         }
      
      return result;
   }

}
