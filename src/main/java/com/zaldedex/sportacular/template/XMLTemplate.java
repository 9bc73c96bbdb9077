package com.zaldedex.sportacular.template;

import com.yahoo.citizen.common.BaseObject;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The default component for csi: tags. The node is the tag being replaced, set before render is
 * called.
 */
public class XMLTemplate extends BaseObject {

  private Node node;

  public void render(Document doc) {
    // hook for subclasses to adjust the loaded template document
  }

  public Node getNode() {
    return node;
  }

  public void setNode(Node node) {
    this.node = node;
  }
}
