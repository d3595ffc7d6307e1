// Stand-in for the Realtek (realsil) OTA SDK (not available here): reads an image file
// for upgrading. The file must exist and carry the given suffix; with the section size check on, an
// empty file yields no usable section. (There is no image format to parse here: the whole file is
// one section.)
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.BinInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class BinFactory {
    private BinFactory() {
    }

    public static BinInfo loadImageBinInfo(LoadParams params) throws IOException {
        if (params.filePath == null) {
            throw new FileNotFoundException("no image file given");
        }
        File file = new File(params.filePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(params.filePath);
        }
        if (params.fileSuffix != null && !file.getName().endsWith("." + params.fileSuffix)) {
            throw new IOException("not a ." + params.fileSuffix + " file: " + file.getName());
        }
        byte[] data = Files.readAllBytes(file.toPath());
        List<InputStream> sections = new ArrayList<>();
        if (data.length > 0 || !params.sectionSizeCheckEnabled) {
            sections.add(new ByteArrayInputStream(data));
        }
        return new BinInfo(sections);
    }
}
