package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

import java.util.Date;

/**
 * Costs booked on a project element for the month of its date.
 */
public class XmlBuchungsperiodeProjekt extends AbstractAdmileoXmlObject {

    public Date getDatum() {
        return getDate(TAG_DATUM);
    }

    public double getKosten() {
        return getDouble(TAG_KOSTEN);
    }
}
