/*
 * Reads a named emoticon set through EmoticonSetReader and rebuilds it with
 * EmoticonPageSet.Builder, copying its name, line and row counts, emoticon list and icon URI; a
 * null read is returned as null.
 */
package utils.emoticon;

import model.emoction.EmoticonPageSet;

public class EmoticonSetLoader {

    public static EmoticonPageSet loadSet(String name){
        EmoticonPageSet emoticonSet = EmoticonSetReader.readSet(name);
        if(emoticonSet == null) {

            return null;
        }else {
            return new EmoticonPageSet.Builder()
                    .setSetName(emoticonSet.getSetName())
                    .setLine(emoticonSet.getLine())
                    .setRow(emoticonSet.getRow())
                    .setEmoticonList(emoticonSet.getEmoticonList())
                    .setIconUri(emoticonSet.getIconUri())
                    .build();
        }
    }
}
