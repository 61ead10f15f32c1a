package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * The hourly rate of a booking, in its currency.
 */
public class XmlStundensatz extends AbstractAdmileoXmlObject {

    private XmlWaehrung waehrung;

    public double getSatz() {
        return getDouble(TAG_SATZ);
    }

    public void setWaehrung(final XmlWaehrung waehrung) {
        this.waehrung = waehrung;
    }
}
