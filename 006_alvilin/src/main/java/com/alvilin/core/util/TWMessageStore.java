package com.alvilin.core.util;

import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Messages by key, read from an XML document of the form
 * <pre>
 * &lt;messages&gt;
 *   &lt;message number="0001" key="SOME_KEY"&gt;
 *     &lt;text&gt;Text with {0} arguments&lt;/text&gt;
 *     &lt;description&gt;What it means&lt;/description&gt;
 *   &lt;/message&gt;
 * &lt;/messages&gt;
 * </pre>
 */
public abstract class TWMessageStore {

    private final TWMessageFactory factory;
    /**
     * Keyed by the key attribute; a later message with the same key replaces the earlier one.
     */
    private final Map<String, TWMessage> messages = new HashMap<String, TWMessage>();

    /**
     * Reads the messages from the stream and closes it.
     */
    protected TWMessageStore(TWMessageFactory factory, InputStream in) throws JDOMException {
        this.factory = factory;
        Document document;
        try {
            // The IOException is rewrapped so callers handle a single exception type.
            document = XMLBuilderFactory.getSAXBuilder().build(in);
        } catch (IOException e) {
            throw new JDOMException("Cannot read the message store", e);
        } finally {
            // The stream is closed whether parsing succeeds or fails, and a failing close is
            // ignored.
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
        // Only direct message children of the root are read, and other elements are ignored.
        for (Object o : (List<?>) document.getRootElement().getChildren("message")) {
            Element e = (Element) o;
            String key = e.getAttributeValue("key");
            // Entries without a key are skipped; a missing number, text or description stays null.
            if (key != null) {
                messages.put(key, factory.newMessage(e.getAttributeValue("number"), key,
                                                     e.getChildText("text"), e.getChildText("description")));
            }
        }
    }

    /**
     * The message of the key; an unknown key gives a message whose text is the key itself.
     */
    public TWMessage getMessage(String key) {
        TWMessage message = messages.get(key);
        // A miss makes a new message every time, because misses are not cached.
        return message != null ? message : factory.newMessage(key);
    }
}
