package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

import de.archimedon.base.util.xml.XmlStringParserHelper;
import de.archimedon.emps.server.dataModel.xml.vorlage.interfaces.XmlVorlageTagAttributeNameConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An object of a template file. It keeps the text of its field tags by tag name and answers the
 * fields that projects, work packages and resources share.
 */
public abstract class AbstractAdmileoXmlObject implements XmlVorlageTagAttributeNameConstants {

    private final Map<String, String> contentOfTags = new HashMap<String, String>();

    /**
     * Keeps the text of one field tag; the same tag read again replaces it.
     */
    public void setContentOfTag(final String tag, final String content) {
        contentOfTags.put(tag, content);
    }

    protected String getString(final String tag) {
        return contentOfTags.get(tag);
    }

    /**
     * A number whose tag is absent is 0.
     */
    protected double getDouble(final String tag) {
        final String content = contentOfTags.get(tag);
        return content == null ? 0 : XmlStringParserHelper.getInstance().createDoubleFromString(content);
    }

    /**
     * A date whose tag is absent is null.
     */
    protected Date getDate(final String tag) {
        final String content = contentOfTags.get(tag);
        return content == null ? null : XmlStringParserHelper.getInstance().createDateFromString(content);
    }

    /**
     * Whether the date lies in the month of the year; the month counts from 0, as Calendar gives it.
     */
    protected static boolean isImMonat(final Date datum, final int monat, final int jahr) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(datum);
        return calendar.get(Calendar.MONTH) == monat && calendar.get(Calendar.YEAR) == jahr;
    }

    public String getNummer() {
        return getString(TAG_NUMMER);
    }

    public String getName() {
        return getString(TAG_NAME);
    }

    /**
     * Project elements start at level 0; a work package lies one below its element, a resource one
     * below its work package.
     */
    public int getEbene() {
        final String content = contentOfTags.get(TAG_EBENE);
        return content == null ? 0 : XmlStringParserHelper.getInstance().createIntegerFromString(content);
    }

    public String getStatus() {
        return getString(TAG_STATUS);
    }

    public Date getStartdatum() {
        return getDate(TAG_STARTDATUM);
    }

    public Date getEndedatum() {
        return getDate(TAG_ENDEDATUM);
    }

    public double getPlanStunden() {
        return getDouble(TAG_PLANSTUNDEN);
    }

    public double getNochZuLeistendeStunden() {
        return getDouble(TAG_NOCH_ZU_LEISTENDE_STUNDEN);
    }

    public double getFertigstellungsgrad() {
        return getDouble(TAG_FERTIGSTELLUNGSGRAD);
    }
}
