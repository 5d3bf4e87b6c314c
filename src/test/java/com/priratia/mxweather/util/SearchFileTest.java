/*
 * Checks SearchFile.searchFile over a temporary folder. It matches names without regard to case,
 * so ".json" and "Json" both find "adCode.JSON" but not "readme.txt". It goes into subfolders only
 * when the flag is true. It returns null, not an empty list, for a missing or null folder or a
 * null keyword. Results are compared as sets of names, so their order doesn't matter.
 */
package com.priratia.mxweather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priratia.host.HostRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(HostRunner.class)
public class SearchFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void matchesNamesIgnoringCaseWithAndWithoutRecursion() throws IOException {
        folder.newFile("adCode.JSON");
        folder.newFile("readme.txt");
        folder.newFolder("sub");
        folder.newFile("sub/more.json");

        // Without recursion, sub/more.json isn't found, although it matches.
        assertEquals(names("adCode.JSON"), names(SearchFile.searchFile(folder.getRoot(), ".json", false)));
        assertEquals(names("adCode.JSON", "more.json"),
                names(SearchFile.searchFile(folder.getRoot(), "Json", true)));
    }

    @Test
    public void missingFolderOrKeywordGivesNull() {
        assertNull(SearchFile.searchFile(new File(folder.getRoot(), "none"), "json", true));
        assertNull(SearchFile.searchFile(null, "json", true));
        assertNull(SearchFile.searchFile(folder.getRoot(), null, true));
    }

    private static Set<String> names(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Would throw on a null list, so it is only used where a list is expected.
     */
    private static Set<String> names(List<File> files) {
        Set<String> result = new HashSet<>();
        for (File file : files) {
            result.add(file.getName());
        }
        return result;
    }
}
