package de.archimedon.base.util.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the text of a template's fields into numbers and dates. Every date in the file has the
 * form yyyy-MM-dd, every decimal number a decimal point.
 */
public class XmlStringParserHelper {

    private static final XmlStringParserHelper instance = new XmlStringParserHelper();

    private XmlStringParserHelper() {
    }

    public static XmlStringParserHelper getInstance() {
        return instance;
    }

    public int createIntegerFromString(final String string) {
        return Integer.parseInt(string.trim());
    }

    public double createDoubleFromString(final String string) {
        return Double.parseDouble(string.trim());
    }

    public Date createDateFromString(final String string) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(string.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date of the form yyyy-MM-dd: " + string, e);
        }
    }
}
