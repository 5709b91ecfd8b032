import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String processor for replacing string values in all or selected
 * attributes. This object is used in several data processing stages in
 * the program.
 */
final class ValueCleaner2 {

    // project settings for the processor.
    private ProjectSettings settings;
    private boolean hasReplacements = false;
    private boolean hasRegex = false;
    private ArrayList ruleGroups;
    private ArrayList regexGroups;
    private ArrayList ruleTypes;
    private ArrayList ruleFrom;
    private ArrayList ruleTo;
    private ArrayList regexPatterns;
    private ArrayList regexReplacements;
    private ArrayList regexMatchers;
    private boolean toUnderscore;
    /**
     * Characters listed here are removed from every cleaned value when filterChars is set.
     */
    private StringBuilder allowedChars;
    private boolean filterChars = false;
    private StringBuilder filteredChars;

    /**
     * Constructor
     * @param ps the settings to be used in cleaning the attributes
     */
    ValueCleaner2(ProjectSettings ps) {

        // sets the settings to be used
        settings = ps;

        // consruct object that holds the characters to be stripped
        allowedChars = new StringBuilder();

        // if we are skipping empty values in any attributes
        // disallows any dollar character in the input
        if (settings.isSkipEmpty()) {
            // Skip-empty mode strips '$' from values.
            filterChars = true;
            allowedChars.append('$');
        }

        // if we are ignoring case in the attributes
        // disallows any comma character in the input
        if (settings.isIgnoreCase()) {
            // Ignore-case mode strips ',' from values.
            filterChars = true;
            allowedChars.append(',');
        }

        // if we escape characters similar to delimiters
        // disallows the delimiter character as data in the
        // input
        if (settings.isEscapeValues()) {

            filterChars = true;

            String sp = settings.getSeparator();

            // adds the separator characters to the stripped characters
            if (sp != null) {
                // Each separator character is added on its own, so a two-character separator
                // removes both characters wherever they appear. A null separator adds nothing but
                // still turns filtering on.
                for (int i = 0; i < sp.length(); i++) {
                    allowedChars.append(sp.charAt(i));
                }
            }
        }

        // For Attributes Cleaner        
        if (settings.isSortable()) {

            hasReplacements = false;
            hasRegex = false;

            // obtains the rules for the pattern attribute cleaner
            ruleGroups = settings.getColumns();
            regexGroups = settings.getRows();

            // obtains general replacement rules if they are supplied
            if (ruleGroups != null && ruleGroups.size() > 0) {
                // A non-empty rule list must hold three parallel lists, types, sources and
                // replacements, with matching indices.
                ruleTypes = (ArrayList) ruleGroups.get(0);

                ruleFrom = (ArrayList) ruleGroups.get(1);

                ruleTo = (ArrayList) ruleGroups.get(2);

                hasReplacements = true;
            }

            // constructs the regex matchers if regex rules are
            // supplied
            if (regexGroups != null && regexGroups.size() > 0) {

                // Regex rules are two parallel lists: patterns and replacements.
                regexPatterns = (ArrayList) regexGroups.get(0);

                regexReplacements = (ArrayList) regexGroups.get(1);

                hasRegex = true;

                regexMatchers = new ArrayList();

                for (int i = 0; i < regexPatterns.size(); i++) {
                    // Patterns compile once here, so an invalid one throws PatternSyntaxException
                    // from the constructor. Each matcher gets a placeholder input and is reset for
                    // every value, so one instance must not clean values on two threads at once.
                    Pattern p = Pattern.compile((String) regexPatterns.get(i));
                    regexMatchers.add(p.matcher("dummy string"));
                }
            }
        }

        // other settings
        // should values be converted to underscore
        toUnderscore = settings.isStripQuotes();
    }

    /**
     * Cleans the input string by replacing values as specified in
     * the project settings.
     * @param value input string representing the unclean value
     * @return cleaned string value
     */
    final String cleanValue(String value) {

        // null gives an empty string without running any rule.
        if (value == null) {
            return "";
        }

        String resultString = null;

        // builds the trimmed string
        // we have special cases for strings that have replacements
        // or not
        String trimmed = value.trim();

        // Order of steps: rule replacements, regex rules, character stripping, then underscores.
        // Each step sees the previous step's result.
        resultString = trimmed;

        // applies replacements if we have configured anything
        if (hasReplacements) {

            String toString = trimmed;

            // iterates through all the rules
            for (int i = 0; i < ruleFrom.size(); i++) {

                // Rules run in list order, each on the result of the one before.
                int type = ((Integer) ruleTypes.get(i)).intValue();

                String fromString = ((String) ruleFrom.get(i));

                String rep = ((String) ruleTo.get(i));

                // performs a switch operation based on the function
                // of the rule
                switch (type) {

                    // All occurrences
                    // performs substitution for all occurrences
                    case 0:
                        // Here fromString is a regular expression and rep a replacement string, so
                        // '$' and backslash in rep are special, unlike in the regex rules.
                        String regexText = fromString;
                        toString = toString.replaceAll(regexText, rep);
                        break;

                    // Exact match
                    // replaces the entire string if there is an exact match
                    case 1:
                        toString = (toString.equals(fromString)) ? rep : toString;
                        break;

                    // Starts with
                    // replaces text if the string starts with the specified text
                    case 2:
                        String ret1;
                        // A value equal to fromString is left alone; otherwise the prefix is
                        // swapped, and a null rep just drops it. Example: from "ID-", rep null,
                        // "ID-42" gives "42".
                        if (!toString.equals(fromString)) {
                            String temp1;
                            temp1 = toString;
                            StringBuffer bin1 = new StringBuffer();
                            if (temp1.startsWith(fromString)) {
                                if (rep != null) {
                                    bin1.append(rep);
                                }
                                bin1.append(temp1.substring(fromString.length()));
                                ret1 = bin1.toString();
                            } else {
                                ret1 = temp1;
                            }
                        } else {
                            ret1 = toString;
                        }
                        toString = ret1;
                        break;

                    // Ends with
                    // replaces the end-of-string text if it matches the specified
                    // substring
                    case 3:
                        String ret2;
                        // As with prefixes, e.g. from ".0", rep null, "7.0" gives "7"; a value
                        // equal to fromString stays.
                        if (!toString.equals(fromString)) {
                            String temp2;
                            temp2 = toString;
                            StringBuffer bin2 = new StringBuffer();
                            if (temp2.endsWith(fromString)) {
                                bin2.append(
                                        temp2.substring(0, temp2.length() - fromString.length()));
                                if (rep != null) {
                                    bin2.append(rep);
                                }
                                ret2 = bin2.toString();
                            } else {
                                ret2 = temp2;
                            }
                        } else {
                            ret2 = toString;
                        }
                        toString = ret2;
                        break;

                    // checks if a substring occurs in the text but not at the
                    // beginning or end and replaces them
                    case 4:
                        // Only occurrences that are neither a prefix nor a suffix are meant to be
                        // replaced.
                        toString = replaceOccurrences(toString, fromString, rep);
                        break;

                    // invalid rule type
                    // if a rule type that has not been taken into account in
                    // the code is being called
                    default:

                        // invalid type
                        DataUtils.showMessage("Invalid option");
                        // An unknown type leaves the value unchanged for that rule, and the
                        // message repeats for every value cleaned.
                        break;
                }
            }

            // sets the return string
            resultString = toString;
        }

        // updates the current string based on regex settings
        if (hasRegex) {

            // Regex rules run on the output of the plain rules.
            String srcStr = resultString;

            // applies the replacements
            String retStr = applyRegexReplacements(srcStr);

            // sets the return string
            resultString = retStr;
        }

        // strips special characters if the filter iss set
        if (filterChars) {

            // initializes the filtered rule
            filteredChars = new StringBuilder();

            // checks the validity of all characters
            for (int i = 0; i < resultString.length(); i++) {

                // A character is kept unless it appears in allowedChars; with '$' and ',' listed,
                // "$1,200" gives "1200".
                char ch = resultString.charAt(i);

                boolean result = false;

                for (int j = 0; !result && j < allowedChars.length(); j++) {
                    if (allowedChars.charAt(j) == ch) {
                        result = true;
                    }
                }
                if (!result) {
                    filteredChars.append(ch);
                }
            }

            String ret = filteredChars.toString();

            // trims the filtered string
            if (ret != null) {
                // Trimmed again since removing characters can expose edge spaces, e.g. "$ 5" gives
                // "5".
                ret = ret.trim();
            }

            // clears the filtered chars
            filteredChars = null;
            resultString = ret;
        }

        // finally converts any remaining space to underscores
        if (toUnderscore) {
            // Runs last, so spaces introduced by earlier rules are converted too.
            resultString = resultString.replace(' ', '_');
        }
        return resultString;
    }

    /**
     * Replaces occurrences of a string within a strings but does
     * not replace prefixes or suffixes of the string.
     * @param text original string
     * @param sub substring to be replaced
     * @param rep replacement
     * @return replaced string
     */
    private static String replaceOccurrences(String text,
            String sub, String rep) {

        // if the string itself is equal to the substring, returns without
        // any replacements
        if (sub.equals(text)) {
            // A value equal to sub is returned unchanged.
            return text;
        }

        // sets pointers and the string buffer for building the new string
        int p = 0;
        int l;
        boolean flag = false;
        StringBuffer buffer = new StringBuffer();

        // checks the index of substring
        l = text.indexOf(sub, 0);

        // no replacement necessary, returns the original string
        if (l == -1) {
            return text;
        }

        // if the first character is the substring, skips to the next
        // character, since prefix substring is not replaced
        if (l == 0) {
            // An occurrence at index 0 is a prefix, so the search restarts at index 1.
            l = text.indexOf(sub, 1);
        }

        // checks if we are beyond the second last character for replacing
        // the suffix substring
        if (l == -1 || l > text.length() - sub.length() - 1) {
            // An occurrence ending on the last character is a suffix and is left alone.
            return text;
        }

        // builds new string with substrings replaced
        while (!flag && l <= text.length() - sub.length() - 1) {
            buffer.append(text.substring(p, l));
            if (rep != null) {
                buffer.append(rep);
            }
            p = l + sub.length();
            l = text.indexOf(sub, p);
            if (l == -1) {
                flag = true;
            }
        }
        buffer.append(text.substring(p));
        return buffer.toString();
    }

    /**
     * Applies the mappings that fall back on regex equivalence defining
     * patterns
     * @param inputStr input string that has not gone through the basic
     * processing stage
     * @return the string after mapping is complete
     */
    private String applyRegexReplacements(String inputStr) {

        // sets the output string with the input string
        String outputStr = inputStr;

        // checks through all rules
        for (int i = 0; i < regexPatterns.size(); i++) {

            // quoteReplacement makes rep literal, so '$' in a replacement is never a group
            // reference. Rules apply in list order.
            String rep = (String) regexReplacements.get(i);
            Matcher m = (Matcher) regexMatchers.get(i);

            // resets the matcher
            m.reset(outputStr);

            // creates new string from replacements
            String tempStr = m.replaceAll(Matcher.quoteReplacement(rep));

            // initializes the output string 
            outputStr = tempStr;
        }

        // returns the output string
        return outputStr;
    }
}
