// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.model.bedrock;

import java.util.HashMap;
import java.util.Map;

public class BedrockModel {
    private final Map<String, BedrockPart> nodes = new HashMap<>();

    public BedrockPart getNode(String name) {
        return nodes.get(name);
    }

    public void addNode(String name, BedrockPart part) {
        nodes.put(name, part);
    }
}
