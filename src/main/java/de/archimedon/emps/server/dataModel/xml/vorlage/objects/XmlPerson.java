package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * A person: a project role's holder, a resource or a work package's responsible person.
 */
public class XmlPerson extends AbstractAdmileoXmlObject {

    public String getNachname() {
        return getString(TAG_NACHNAME);
    }

    public String getVorname() {
        return getString(TAG_VORNAME);
    }

    public String getPersonalnummer() {
        return getString(TAG_PERSONALNUMMER);
    }
}
