/*
 * Component for csi:comp.TestComponent elements, whose render leaves the loaded template as it is.
 */
package com.zaldedex.sportacular.template.comp;

import com.zaldedex.sportacular.template.XMLTemplate;

import org.w3c.dom.Document;

public class TestComponent extends XMLTemplate{

  @Override
  public void render(Document doc) {
  }

}
