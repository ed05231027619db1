/*
 * Reads an XML file, prints it, passes it through StringCipher.transformString and then
 * StringCipher.hexToString with the GB2312 charset, printing each result, and parses the restored
 * text to print the name of the root element's first child node.
 */
package app.message;

import app.util.FileUtil;
import app.util.StringCipher;
import app.util.XmlUtils;

import org.w3c.dom.Document;

public class EncodingDemo{
	public static void main(String args[]){
		String fileSource = FileUtil.readFile("C:\\Users\\devuser\\Desktop\\product\\xml\\append.xml");

		System.out.println(fileSource);
		
		String fileDest = StringCipher.transformString(fileSource, "GB2312");
		System.out.println(fileDest);
		
		fileSource = StringCipher.hexToString(fileDest, "GB2312");
		System.out.println(fileSource);
		try {
			Document doc = XmlUtils.parseString(fileSource, "GB2312");
			System.out.println(doc.getDocumentElement().getChildNodes().item(0).getNodeName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
