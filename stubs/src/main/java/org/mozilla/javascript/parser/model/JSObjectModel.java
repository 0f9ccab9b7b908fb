// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): the model of one script; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.mozilla.javascript.parser.model.internal.DefinedObject;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class JSObjectModel {
    /** The prototype of a value of any type. */
    public static final IDefinedObject OBJECT_ANY = new DefinedObject("ANY");

    private final List<IObjectProtoCollection> collections = new ArrayList<IObjectProtoCollection>();
    private IBlock importedBlock;

    public void addObjectPrototypeCollection(IObjectProtoCollection collection) {
        collections.add(collection);
    }

    public List<IObjectProtoCollection> getObjectPrototypeCollections() {
        return collections;
    }

    public IBlock getImportedBlock() {
        return importedBlock;
    }

    public void setImportedBlock(IBlock importedBlock) {
        this.importedBlock = importedBlock;
    }

    /**
     * Reads prototypes from a description document: each child of the root with a "name" attribute is an object;
     * its children with a "name" attribute are members ("type" attribute, a "function" element name making a
     * function whose "parameter" children are its parameters), and a "description" or "documentation" child is
     * the text.
     */
    public static IObjectProtoCollection generateModel(Document document, String collectionName) {
        final List<IDefinedObject> protos = new ArrayList<IDefinedObject>();
        for (Object o : document.getRootElement().getChildren()) {
            Element e = (Element) o;
            if (e.getAttributeValue("name") == null) {
                continue;
            }
            DefinedObject proto = new DefinedObject(e.getAttributeValue("name"));
            proto.setDescription(text(e));
            for (Object c : e.getChildren()) {
                Element m = (Element) c;
                String name = m.getAttributeValue("name");
                if (name == null) {
                    continue;
                }
                String type = m.getAttributeValue("type");
                IObjectMember member;
                if (m.getName().toLowerCase().contains("function") || m.getName().toLowerCase().contains("method")) {
                    IDefinedFunction f = InternalModelBuilder.createDefinedFunction(name, type);
                    for (Object p : m.getChildren()) {
                        Element pe = (Element) p;
                        if (pe.getAttributeValue("name") != null) {
                            f.addParameter(InternalModelBuilder.createDefinedParameter(pe.getAttributeValue("name"), pe.getAttributeValue("type")));
                        }
                    }
                    member = f;
                } else {
                    member = InternalModelBuilder.createDefinedVariable(name, type);
                }
                member.setDocumentation(text(m));
                member.setStatic("true".equals(m.getAttributeValue("static")));
                proto.addMember(member);
            }
            protos.add(proto);
        }
        return new IObjectProtoCollection() {
            public String getName() {
                return collectionName;
            }

            public IDefinedObject getObjectPrototype(String name) {
                for (IDefinedObject p : protos) {
                    if (p.getName().equals(name)) {
                        return p;
                    }
                }
                return null;
            }

            public List getAllProtos() {
                return protos;
            }
        };
    }

    private static String text(Element e) {
        Element d = e.getChild("description");
        if (d == null) {
            d = e.getChild("documentation");
        }
        return d == null ? null : d.getTextTrim();
    }
}
