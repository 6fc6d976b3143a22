/*
 * Reads an emoticon set from an XML asset with a pull parser. openAsset opens the file from the
 * application's assets. parseSet walks the elements, sending name, line, row and iconUri to the
 * set builder and collecting each Emoticon element's content and iconUri into a list of emoticons.
 * Icon paths are wrapped with the ASSETS scheme as they are read.
 */
package utils.emoticon;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.cn.daltelor.core.AppManager;

import model.emoction.Emoticon;
import model.emoction.EmoticonPageSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import widget.emoticon.imageloader.ImageBase;

public class EmoticonXmlParser {

    /**
     * Returns null, after printing the trace, when the asset cannot be opened; parseSet treats
     * null as an empty set.
     */
    public InputStream openAsset(String name){
        InputStream is = null;
        try {
            is = AppManager.getInstance().getApplication().getResources().getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * A null stream or a parse failure still yields a set: with null the emoticon list is empty
     * and no other field is set, and after an XML or IO error the set holds what was read before
     * it.
     */
    public EmoticonPageSet parseSet(InputStream is){
        EmoticonPageSet.Builder emoticonBuilder = new EmoticonPageSet.Builder();
        ArrayList<Emoticon> emoticons = new ArrayList<>();
        emoticonBuilder.setEmoticonList(emoticons);
        if(is!=null){
            Emoticon dt = null;
            // flag is true between an Emoticon start tag and its end tag, and dt is the emoticon
            // being filled there.
            boolean flag = false;
            int event;
            XmlPullParser theParser = Xml.newPullParser();
            try {
                theParser.setInput(is,"UTF-8");
                event = theParser.getEventType();
                while(event!=XmlPullParser.END_DOCUMENT){
                    switch (event){
                        case  XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String elementName = theParser.getName();
                            // Inside an Emoticon, iconUri and content describe that emoticon;
                            // outside it, the same iconUri tag name sets the whole set's icon.
                            if(flag && dt!=null){
                                if(elementName.equals("iconUri")){
                                    String iconUri = theParser.nextText();
                                    dt.setIconUri(ImageBase.Scheme.ASSETS.toUri(iconUri));
                                }else if(elementName.equals("content")){
                                    dt.setContent(theParser.nextText());
                                }
                            }else {
                                try{
                                    if(elementName.equals("name")){
                                        emoticonBuilder.setSetName(theParser.nextText());
                                    }else if(elementName.equals("line")){
                                        emoticonBuilder.setLine(Integer.parseInt(theParser.nextText()));
                                    }else if(elementName.equals("row")){
                                        emoticonBuilder.setRow(Integer.parseInt(theParser.nextText()));
                                    }else if(elementName.equals("iconUri")){
                                        emoticonBuilder.setIconUri(ImageBase.Scheme.ASSETS.toUri(theParser.nextText()));
                                    }
                                }catch (NumberFormatException e){
                                    // A non-numeric line or row is logged and left unset, and
                                    // parsing carries on.
                                    e.printStackTrace();
                                }
                            }
                            // A fresh Emoticon is started for each Emoticon start tag and is added
                            // to the list only when its end tag is reached.
                            if(elementName.equals("Emoticon")){
                                flag = true;
                                dt = new Emoticon();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            String elementName2 = theParser.getName();
                            if(flag && elementName2.equals("Emoticon")){
                                emoticons.add(dt);
                                flag = false;
                            }
                            break;
                    }
                    event = theParser.next();
                }
            }catch (XmlPullParserException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return new EmoticonPageSet(emoticonBuilder);
    }
}
