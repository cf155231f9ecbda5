// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.model;

public record ExternalGunModel(DisplayGunModelInstance displayInstance) {}
