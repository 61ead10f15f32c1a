package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

import java.util.Date;

/**
 * Hours booked by a resource on one day, with their activity type and hourly rate.
 */
public class XmlStundenbuchung extends AbstractAdmileoXmlObject {

    private XmlLeistungsart leistungsart;
    private XmlStundensatz stundensatz;

    public Date getDatum() {
        return getDate(TAG_DATUM);
    }

    public double getStunden() {
        return getDouble(TAG_STUNDEN);
    }

    /**
     * Hours times the hourly rate; 0 without a rate.
     */
    public double getKosten() {
        return stundensatz == null ? 0 : getStunden() * stundensatz.getSatz();
    }

    public XmlLeistungsart getLeistungsart() {
        return leistungsart;
    }

    public void setLeistungsart(final XmlLeistungsart leistungsart) {
        this.leistungsart = leistungsart;
    }

    public void setStundensatz(final XmlStundensatz stundensatz) {
        this.stundensatz = stundensatz;
    }
}
