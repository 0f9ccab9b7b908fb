/*
 * Supplies fixed text: every generateContent call passes the stored string to the builder
 * unchanged.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

public class TextContent implements ContentSource {

  private String text;

  public TextContent(String text) {
    this.text = text;
  }

  public void generateContent(ContentBuilder builder) {
    builder.text(this.text);
  }
}
