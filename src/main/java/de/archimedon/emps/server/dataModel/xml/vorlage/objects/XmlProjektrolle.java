package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * A role in a project element, held by a person with an internal role.
 */
public class XmlProjektrolle extends AbstractAdmileoXmlObject {

    private XmlPerson person;
    private XmlFirmenrolle firmenrolle;

    public XmlPerson getPerson() {
        return person;
    }

    public void setPerson(final XmlPerson person) {
        this.person = person;
    }

    public XmlFirmenrolle getFirmenrolle() {
        return firmenrolle;
    }

    public void setFirmenrolle(final XmlFirmenrolle firmenrolle) {
        this.firmenrolle = firmenrolle;
    }
}
