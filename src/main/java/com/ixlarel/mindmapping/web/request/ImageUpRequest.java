package com.ixlarel.mindmapping.web.request;

import java.util.List;

/**
 * The JSON part of an image upload: the token and the identifiers of the nodes whose images
 * are sent as the other parts.
 */
public class ImageUpRequest {
    private String token;
    private List<String> identifiers;

    public ImageUpRequest(String token, List<String> identifiers) {
        this.token = token;
        // The list is kept by reference, so changes made before sending show in the request.
        this.identifiers = identifiers;
    }
}
