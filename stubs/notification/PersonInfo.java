// Stand-in for AndroidX Core's Person: a conversation participant, kept in extras as a bundle.
package notification;

import android.app.Person;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonInfo {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    Person toPerson() {
        return new Person.Builder().setName(name).setIcon(icon != null ? icon.toIcon() : null).setUri(uri)
                .setKey(key).setBot(bot).setImportant(important).build();
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", name);
        // Only a bitmap is kept here, whereas AndroidX Core's Person stores the icon's own bundle,
        // which keeps resource and URI icons too.
        bundle.putParcelable("icon", icon != null ? icon.bitmap : null);
        bundle.putString("uri", uri);
        bundle.putString("key", key);
        bundle.putBoolean("isBot", bot);
        bundle.putBoolean("isImportant", important);
        return bundle;
    }

    static PersonInfo fromBundle(Bundle bundle) {
        PersonInfo person = new PersonInfo();
        person.name = bundle.getCharSequence("name");
        Bitmap bitmap = bundle.getParcelable("icon");
        person.icon = bitmap != null ? IconCompat.f(bitmap) : null;
        person.uri = bundle.getString("uri");
        person.key = bundle.getString("key");
        person.bot = bundle.getBoolean("isBot");
        person.important = bundle.getBoolean("isImportant");
        return person;
    }
}
