/*
 * Opens the named asset and parses it into an emoticon set with one EmoticonXmlParser.
 */
package utils.emoticon;

import java.io.InputStream;

import model.emoction.EmoticonPageSet;

public class EmoticonSetReader {

    public static EmoticonPageSet readSet(String name){
        EmoticonXmlParser theParser = new EmoticonXmlParser();
        InputStream is = theParser.openAsset(name);
        return theParser.parseSet(is);
    }
}
