/*
 * Drops element 0 of the response and exposes every remaining element as the URL list.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.net.dto.ResourceUrlDto;

public class ResourceUrlParser {
    public static ResourceUrlDto parse(List<String> response) {
        ResourceUrlDto dto = new ResourceUrlDto();
        // subList returns a view backed by response, not a copy. A one-element response yields an
        // empty list.
        List<String> urls = response.subList(1, response.size());
        dto.setUrls(urls);
        return dto;
    }
}
