// Stand-in for android.support.v4.content.FileProvider (support-core-utils, an AAR Maven cannot put on the
// class path): only getUriForFile, giving content://<authority>/files/<file name>.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    /**
     * The context and the provider's configured paths are ignored here. The real FileProvider maps
     * files by its XML paths and throws for files outside them.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath("files").appendPath(file.getName()).build();
    }
}
