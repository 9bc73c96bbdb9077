/*
 * Loads an XML template from the assets, expands each csi: element into the template it names,
 * serializes the result and, when a data object is given, fills ${name} placeholders from its
 * getters. Expansion is recursive and runs before serialization, so placeholders inside included
 * templates are filled too. Any exception yields an empty string, never partial output.
 */
package com.zaldedex.sportacular.template;

import android.content.res.AssetManager;

import com.yahoo.citizen.common.StrUtl;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplateParser {

  /**
   * For csi:comp.TestComponent, the asset templates/comp/TestComponent.xml is loaded and the class
   * comp.TestComponent under this package is instantiated.
   */
  private static final String packageRoot = "com.zaldedex.sportacular.template";
  
  public static final String parse(DocumentBuilder dBuilder, AssetManager assetManager, String template) {
    return parse(dBuilder, assetManager, template, null);
  }
  
  public static final String parse(DocumentBuilder dBuilder, AssetManager assetManager, String template, Object data) {
    String html = "";
    try {
      InputStream in = assetManager.open(template);
      Document doc;
      try {
        doc = dBuilder.parse(in);
      } finally {
        // The stream is closed even when parsing throws.
        in.close();
      }
      processNodes(dBuilder, assetManager, doc);
      html = StrUtl.getStringFromNode(doc);
      
      if (data != null){
        html = embedData(html, data);
      }
      
    } catch (Exception e) {
      e.printStackTrace();
      html = "";
    }
    return html;
  }
  
  private static final String embedData(String html, Object data) throws Exception{
    // \S+ allows no whitespace inside the braces and is greedy. So ${a}${b} with nothing between
    // them reads as one name, a}${b, whose getter lookup fails.
    Pattern p = Pattern.compile("\\$\\{(\\S+)\\}");    
    Matcher m = p.matcher(html);        
    StringBuffer sb  = new StringBuffer();    
    while(m.find()) {
        // The getter's value is quoted, so any $ or \ in it is inserted literally by
        // appendReplacement.
        m.appendReplacement(sb, Matcher.quoteReplacement(replace(m.group(1), data)));
    }    
    m.appendTail(sb);        
    return sb.toString();
  }
  
  private static final String replace(String expression, Object data) throws Exception{    
    // homeTeam becomes getHomeTeam. The getter must be public, take no arguments and return a
    // String, or the whole parse yields an empty string.
    String getter = "get" + expression.substring(0, 1).toUpperCase() + expression.substring(1);
    return (String) data.getClass().getMethod(getter).invoke(data);
  }

  private static final void processNodes(DocumentBuilder dBuilder, AssetManager assetManager, Node node) {
    if (node != null && node.getNodeType() != Node.TEXT_NODE) {      
      String nodeName = node.getNodeName();
      if (nodeName.startsWith("csi:")) {
        try {
          String compReference = nodeName.substring(4);
          String path = "templates/" + compReference.replace(".", "/") + ".xml";
          
          InputStream inputStream = assetManager.open(path);
          Document doc;
          try {
            doc = dBuilder.parse(inputStream);
          } finally {
            inputStream.close();
          }

          Class<?> templateClass;
          try{
            templateClass = Class.forName(packageRoot + '.' + compReference);
          }catch(Exception e){
            // With no such class, a plain XMLTemplate is used, and its render leaves the document
            // unchanged.
            templateClass = XMLTemplate.class;
          }
          
          Object templateObject = templateClass.newInstance();
          if (templateObject instanceof XMLTemplate){
            XMLTemplate template = (XMLTemplate) templateObject;
            template.setNode(node);
            template.render(doc);
          }

          processNodes(dBuilder, assetManager, doc); // could be nested, e.g.
                                                     // template could have a
                                                     // tag within itself

          Node parent = node.getParentNode();
          // The loaded root belongs to another Document, so it is deep-imported first and then put
          // where the csi: element stood.
          parent.insertBefore(node.getOwnerDocument().importNode(doc.getDocumentElement(), true), node);
          parent.removeChild(node);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        NodeList childNodes = node.getChildNodes();
        if (childNodes != null && childNodes.getLength() > 0) {
          int length = childNodes.getLength();
          // The length is read once. A replaced child is swapped in place, one node in and one
          // out, so later indices still line up.
          for (int i = 0; i < length; i++) {
            Node child = childNodes.item(i);
            processNodes(dBuilder, assetManager, child);
          }
        }
      }
    }
  }
}
