package com.didichuxing.swarm.toolkit;

import java.io.IOException;
import java.io.InputStream;

/**
 * Swarm service giving a plug-in its toggle configuration, as JSON: {"name":..., "toggles":{...}}.
 */
public interface ToggleService {
    InputStream openToggleConfig(String name) throws IOException;
}
