/*
 * Maps integer chat-app codes to enum constants and their icon resources, where -1 means no icon.
 * Lookups go through a code-keyed map that is filled once when the enum class loads.
 */
package app.contacts.chat;

import com.alvalix.ppob.R;

import java.util.HashMap;
import java.util.Map;

public enum ChatApp {
    UNKNOWN(0, "-", -1)
    ,WHATSAPP(1, "WHATSAPP", R.drawable.ic_whatsapp)
    ,TELEGRAM(2, "TELEGRAM", R.drawable.ic_telegram)
    ,LINE(3, "LINE", -1);

    public static Map<Integer,ChatApp> BY_CODE = new HashMap<>();
    static{
        for(ChatApp e: values()){
            BY_CODE.put(e.getCode(), e);
        }
    }

    public int code;
    public int iconRes;

    ChatApp(int code, String label, int iconRes) {
        this.code = code;
        this.iconRes = iconRes;
    }

    public static ChatApp fromCode(int code){
        ChatApp chatApp = BY_CODE.get(code);
        // Any code not in the map, such as 9, falls back to the entry for code 0, UNKNOWN.
        if(chatApp == null) chatApp = BY_CODE.get(0);
        return chatApp;
    }

    public int getCode() {
        return this.code;
    }

    public int getIconRes() {
        return iconRes;
    }

}
