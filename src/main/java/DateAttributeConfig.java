/*
 * Turns raw date text into the values and attribute definitions of a data set, driven by a layout
 * index, delimiters and include flags. parseDate splits one value by the chosen layout into day,
 * month, year and time fields held on the instance. expandValue and expandAttribute both call it
 * and then read those fields, so they share that state, and each read must follow its own parse.
 * expandAttribute replaces a nominal date attribute with one numeric timestamp attribute or with
 * one nominal attribute per included field, and expandValue emits the matching values in the same
 * order.
 */
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DateAttributeConfig implements Serializable, Cloneable {

    /**
     * Fixed pattern used only by the timestamp path of expandValue, which rebuilds every parsed
     * date as month-day-year before handing it to this formatter, whatever layout the input had.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    /**
     * Selects the input layout in parseDate. Indexes are paired onto the same layout (0-1, 2-3,
     * 4-5, 7-8, 9-10, 11-12); 6 is a packed six-character layout, 13 is time only, and any other
     * value assigns no fields.
     */
    private int dateFormatIndex;
    /**
     * Each character of delimiter separates the date parts and each character of
     * secondaryDelimiter separates the time parts, because both are wrapped in a regex character
     * class before splitting; a delimiter of "-/" therefore splits on either character.
     */
    private String delimiter,
            secondaryDelimiter;
    /**
     * toTimestamp is tested before extractFields in both expand methods, so it wins when both are
     * set.
     */
    private boolean extractFields,
            toTimestamp;
    /**
     * Each flag adds one output column, always in the order day, month, year, age, hours, minutes,
     * seconds, which expandValue and expandAttribute both follow so that values line up with
     * attributes.
     */
    private boolean includeDay,
            includeMonth,
            includeYear,
            includeAge,
            includeHours,
            includeMinutes,
            includeSeconds;
    /**
     * Scratch results of the latest parseDate call, read by the expand methods right after it;
     * hours, minutes and seconds are set only by layouts 7 to 13, and age only by expandValue.
     */
    private String day = null,
            month = null,
            year = null,
            age = null,
            hours = null,
            minutes = null,
            seconds = null;
    /**
     * Compared case-insensitively with each incoming value; a match is passed through instead of
     * being parsed.
     */
    private String missingValue;

    public DateAttributeConfig() {
    }

    public DateAttributeConfig(int dateFormatIndex,
            String delimiter,
            String secondaryDelimiter,
            boolean extractFields,
            boolean toTimestamp,
            boolean includeDay,
            boolean includeMonth,
            boolean includeYear,
            boolean includeAge,
            boolean includeHours,
            boolean includeMinutes,
            boolean includeSeconds,
            String missingValue) {
        if (dateFormat != null) {
            this.dateFormatIndex = dateFormatIndex;
            this.delimiter = delimiter;
            this.secondaryDelimiter = secondaryDelimiter;
            this.extractFields = extractFields;
            this.toTimestamp = toTimestamp;
            this.includeDay = includeDay;
            this.includeMonth = includeMonth;
            this.includeYear = includeYear;
            this.includeAge = includeAge;
            this.includeHours = includeHours;
            this.includeMinutes = includeMinutes;
            this.includeSeconds = includeSeconds;
            this.missingValue = missingValue;
        }
    }

    /**
     * Copies the configuration fields but not the parse results; the copy gets its own formatter
     * from the field initializer and starts with null day through seconds.
     */
    public DateAttributeConfig(DateAttributeConfig dateAtrbConfig) {
        this.dateFormatIndex = dateAtrbConfig.dateFormatIndex;
        this.delimiter = dateAtrbConfig.delimiter;
        this.secondaryDelimiter = dateAtrbConfig.secondaryDelimiter;
        this.extractFields = dateAtrbConfig.extractFields;
        this.toTimestamp = dateAtrbConfig.toTimestamp;
        this.includeDay = dateAtrbConfig.includeDay;
        this.includeMonth = dateAtrbConfig.includeMonth;
        this.includeYear = dateAtrbConfig.includeYear;
        this.includeAge = dateAtrbConfig.includeAge;
        this.includeHours = dateAtrbConfig.includeHours;
        this.includeMinutes = dateAtrbConfig.includeMinutes;
        this.includeSeconds = dateAtrbConfig.includeSeconds;
        this.missingValue = dateAtrbConfig.missingValue;
    }


    /**
     * Returns the output values for one input value: a single timestamp, one value per included
     * field, or the input unchanged. Field extraction happens only when initialize is true; with
     * it false and toTimestamp off, the value is returned as given.
     */
    public final ArrayList expandValue(String originalValue, boolean initialize) {
        ArrayList values = new ArrayList();
        if (toTimestamp) {
            // --- Check for missing value
            if (originalValue.equalsIgnoreCase(missingValue)) {
                values.add(missingValue);
            } else {
                boolean parsed = parseDate(originalValue);
                if (!parsed) {
                    // --- The date is invalid, so just leave it alone
                    values.add(originalValue);
                } else {
                    // --- Get the timestamp of the field from 1/1/1970
                    String dateStr = month + "-" + day + "-" + year;
                    // The rebuilt string always follows the MM-dd-yyyy pattern, so a year-first
                    // input is reordered here, and a two-digit year has already been widened by
                    // parseDate. The result is milliseconds since the epoch at local midnight in
                    // the formatter's default time zone.
                    Date date = null;
                    try {
                        date = dateFormat.parse(dateStr);
                    } catch (ParseException e) {
                        // Callers receive null here rather than a list.
                        return null;
                    }
                    // --- Add the value to the list
                    values.add(Long.toString(date.getTime()));
                }
            }
        } else if (extractFields && initialize) {
            // --- Check for missing value
            if (originalValue.equalsIgnoreCase(missingValue)) {
                // One missing marker per included field keeps the value count equal to the
                // attribute count that expandAttribute produced.
                if (includeDay) {
                    values.add(missingValue);
                }
                if (includeMonth) {
                    values.add(missingValue);
                }
                if (includeYear) {
                    values.add(missingValue);
                }
                if (includeAge) {
                    values.add(missingValue);
                }
                if (includeHours) {
                    values.add(missingValue);
                }
                if (includeMinutes) {
                    values.add(missingValue);
                }
                if (includeSeconds) {
                    values.add(missingValue);
                }
            } else {
                boolean parsed = parseDate(originalValue);
                // An unparsable value yields a single entry, whatever the number of included
                // fields.
                if (!parsed) {
                    // --- The date is invalid, so just leave it alone
                    values.add(originalValue);
                } else {
                    if (includeDay) {
                        values.add(day);
                    }
                    if (includeMonth) {
                        values.add(month);
                    }
                    if (includeYear) {
                        values.add(year);
                    }
                    if (includeAge) {
                        // Age is the current calendar year minus the parsed year, with no regard
                        // to month or day, so a year 30 below the current one gives 30. parseDate
                        // has already checked year as an integer and widened a two-digit year to
                        // four digits.
                        Calendar cal = Calendar.getInstance();
                        int currentYear = cal.get(Calendar.YEAR);
                        age = Integer.toString(currentYear - Integer.parseInt(year));
                        values.add(age);
                    }
                    if (includeHours) {
                        values.add(hours);
                    }
                    if (includeMinutes) {
                        values.add(minutes);
                    }
                    if (includeSeconds) {
                        values.add(seconds);
                    }
                }
            }
        } else {
            // Neither conversion applies, or extraction was asked for without initialize, so the
            // value passes through unchanged.
            values.add(originalValue);
        }
        return values;
    }

    /**
     * Maps one attribute to the attributes that replace it. Non-nominal attributes, and nominal
     * ones when neither conversion is on, come back unchanged as the sole entry.
     */
    final ArrayList expandAttribute(Attribute attribute) {
        ArrayList attributes = new ArrayList();
        String name = attribute.getName();
        if (attribute.isNominal()) {
            if (toTimestamp) {
                // The timestamp attribute is created without inspecting any values, unlike the
                // extraction path below.
                attributes.add(new Attribute(name + "_Date", "numeric"));
            } else if (extractFields) {
                HashMap attrMap = attribute.getValues();
                Set set = attrMap.entrySet();
                boolean dateValues = false;
                // The loop stops at the first non-missing value that parses; null entries and
                // missing markers are skipped, and if every value fails, the attribute is kept as
                // is. Each parse also overwrites the shared day-to-seconds fields.
                for (Iterator i = set.iterator(); i.hasNext() && !dateValues; ) {
                    Map.Entry me = (Map.Entry) i.next();
                    SortableValue sv = (SortableValue) me.getValue();
                    if (sv != null) {
                        String strVal = sv.getValue();
                        if (!strVal.equalsIgnoreCase(missingValue)) {
                            dateValues = parseDate(strVal);
                        }
                    }
                }
                if (!dateValues) {
                    attributes.add(attribute);
                } else {
                    // The original is marked dirty and left out of the result; only the per-field
                    // attributes are returned, named with a field suffix and in the same order in
                    // which expandValue emits values.
                    attribute.setDirty(true);
                    if (includeDay) {
                        attributes.add(new Attribute(name + "_Day", "nominal"));
                    }
                    if (includeMonth) {
                        attributes.add(new Attribute(name + "_Month", "nominal"));
                    }
                    if (includeYear) {
                        attributes.add(new Attribute(name + "_Year", "nominal"));
                    }
                    if (includeAge) {
                        attributes.add(new Attribute(name + "_Age", "nominal"));
                    }
                    if (includeHours) {
                        attributes.add(new Attribute(name + "_Hours", "nominal"));
                    }
                    if (includeMinutes) {
                        attributes.add(new Attribute(name + "_Minutes", "nominal"));
                    }
                    if (includeSeconds) {
                        attributes.add(new Attribute(name + "_Seconds", "nominal"));
                    }
                }
            } else {
                attributes.add(attribute);
            }
        } else {
            attributes.add(attribute);
        }
        return attributes;
    }

    /**
     * Splits one value by the layout chosen with dateFormatIndex, stores the parts in the
     * day-to-seconds fields, and returns true only if the token counts suffice and day and year
     * parse as integers. Month, hours, minutes and seconds are never checked as numbers. Extra
     * tokens are ignored, and fields written before a later check fails stay written.
     */
    private boolean parseDate(String originalValue) {
        if (originalValue != null) {
            originalValue = originalValue.trim();
        }
        switch (dateFormatIndex) {
            // --- mm-dd-yyyy
            case 0:
            case 1: {
                // For delimiter "-", a value shaped MM-DD-YYYY gives three tokens taken as month,
                // day and year in that order.
                String[] tokens = originalValue.split("[" + delimiter + "]");
                if (tokens.length < 3) {
                    return false;
                }
                month = tokens[0];
                day = tokens[1];
                year = tokens[2];
                if (day == null || month == null || year == null) {
                    return false;
                }
                break;
            }
            // --- dd-mm-yyyy
            case 2:
            case 3: {
                String[] tokens = originalValue.split("[" + delimiter + "]");
                if (tokens.length < 3) {
                    return false;
                }
                day = tokens[0];
                month = tokens[1];
                year = tokens[2];
                if (day == null || month == null || year == null) {
                    return false;
                }
                break;
            }
            // --- yyyy-mm-dd
            case 4:
            case 5: {
                String[] tokens = originalValue.split("[" + delimiter + "]");
                if (tokens.length < 3) {
                    return false;
                }
                year = tokens[0];
                month = tokens[1];
                day = tokens[2];
                if (day == null || month == null || year == null) {
                    return false;
                }
                break;
            }
            // --- yymmdd
            case 6: {
                // The length is checked after the trim at the top, so surrounding blanks are
                // allowed. The six characters are then split two each into year, month and day,
                // with no delimiter.
                if (originalValue.length() != 6) {
                    return false;
                }
                StringBuilder yearBuffer = new StringBuilder();
                StringBuilder monthBuffer = new StringBuilder();
                StringBuilder dateBuffer = new StringBuilder();
                yearBuffer.append(originalValue.charAt(0));
                yearBuffer.append(originalValue.charAt(1));
                monthBuffer.append(originalValue.charAt(2));
                monthBuffer.append(originalValue.charAt(3));
                dateBuffer.append(originalValue.charAt(4));
                dateBuffer.append(originalValue.charAt(5));
                year = yearBuffer.toString().trim();
                month = monthBuffer.toString().trim();
                day = dateBuffer.toString().trim();
                break;
            }
            // --- mm-dd-yyyy hh:mm:ss
            case 7:
            case 8: {
                // Date and time are separated by a single space. Two spaces in a row leave an
                // empty second token, whose split yields fewer than three time pieces, so the
                // value is rejected.
                String[] tokens = originalValue.split("[ ]");
                if (tokens.length < 2) {
                    return false;
                }
                String[] dateTokens = tokens[0].split("[" + delimiter + "]");
                if (dateTokens.length < 3) {
                    return false;
                }
                month = dateTokens[0];
                day = dateTokens[1];
                year = dateTokens[2];
                String[] timeTokens = tokens[1].split("[" + secondaryDelimiter + "]");
                if (timeTokens.length < 3) {
                    return false;
                }
                hours = timeTokens[0];
                minutes = timeTokens[1];
                seconds = timeTokens[2];
                if (day == null || month == null || year == null ||
                        hours == null || minutes == null || seconds == null) {
                    return false;
                }
                break;
            }
            // --- dd-mm-yyyy hh:mm:ss
            case 9:
            case 10: {
                String[] tokens = originalValue.split("[ ]");
                if (tokens.length < 2) {
                    return false;
                }
                String[] dateTokens = tokens[0].split("[" + delimiter + "]");
                if (dateTokens.length < 3) {
                    return false;
                }
                day = dateTokens[0];
                month = dateTokens[1];
                year = dateTokens[2];
                String[] timeTokens = tokens[1].split("[" + secondaryDelimiter + "]");
                if (timeTokens.length < 3) {
                    return false;
                }
                hours = timeTokens[0];
                minutes = timeTokens[1];
                seconds = timeTokens[2];
                if (day == null || month == null || year == null ||
                        hours == null || minutes == null || seconds == null) {
                    return false;
                }
                break;
            }
            // --- yyyy-mm-dd hh:mm:ss
            case 11:
            case 12: {
                String[] tokens = originalValue.split("[ ]");
                if (tokens.length < 2) {
                    return false;
                }
                String[] dateTokens = tokens[0].split("[" + delimiter + "]");
                if (dateTokens.length < 3) {
                    return false;
                }
                year = dateTokens[0];
                month = dateTokens[1];
                day = dateTokens[2];
                String[] timeTokens = tokens[1].split("[" + secondaryDelimiter + "]");
                if (timeTokens.length < 3) {
                    return false;
                }
                hours = timeTokens[0];
                minutes = timeTokens[1];
                seconds = timeTokens[2];
                if (day == null || month == null || year == null ||
                        hours == null || minutes == null || seconds == null) {
                    return false;
                }
                break;
            }
            // --- hh:mm:ss
            case 13: {
                String[] tokens = originalValue.split("[" + secondaryDelimiter + "]");
                if (tokens.length < 3) {
                    return false;
                }
                hours = tokens[0];
                minutes = tokens[1];
                seconds = tokens[2];
                if (hours == null || minutes == null || seconds == null) {
                    return false;
                }
                break;
            }
            default:
                break;
        }
        // Only day and year are validated; a non-number in either, or a field that is still null,
        // throws NumberFormatException and makes the value unparsable.
        try {
            Integer.parseInt(day);
            Integer.parseInt(year);
            // A two-digit year, as the YY layouts give, takes the century that puts it near the
            // current date.
            if (year.length() == 2) {
                // The yy parse followed by the yyyy format keeps only the resolved year, so the
                // month and day of the intermediate Date play no part.
                year = new SimpleDateFormat("yyyy").format(new SimpleDateFormat("yy").parse(year));
            }
        } catch (NumberFormatException nfe) {
            return false;
        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    @Override
    public final Object clone() {
        try {
            // super.clone() already copies every field, including the dateFormat reference and the
            // day-to-seconds results, so the clone shares that formatter; the assignments below
            // set the configuration fields to the same values.
            DateAttributeConfig clone = (DateAttributeConfig) super.clone();
            clone.dateFormatIndex = this.dateFormatIndex;
            clone.delimiter = this.delimiter;
            clone.secondaryDelimiter = this.secondaryDelimiter;
            clone.extractFields = this.extractFields;
            clone.toTimestamp = this.toTimestamp;
            clone.includeDay = this.includeDay;
            clone.includeMonth = this.includeMonth;
            clone.includeYear = this.includeYear;
            clone.includeAge = this.includeAge;
            clone.includeHours = this.includeHours;
            clone.includeMinutes = this.includeMinutes;
            clone.includeSeconds = this.includeSeconds;
            clone.missingValue = this.missingValue;

            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable, so it is turned into an unchecked
            // error rather than declared.
            throw new InternalError(e.toString());
        }
    }
}
