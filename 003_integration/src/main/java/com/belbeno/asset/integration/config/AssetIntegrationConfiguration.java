package com.belbeno.asset.integration.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * This is a Spring annotation based wrapper for our integration-context xml files
 */
@Configuration
@ImportResource({"classpath:com/belbeno/asset/integration/integration-context-embedded.xml",
            "classpath:com/belbeno/asset/integration/integration-context.xml"})
public class AssetIntegrationConfiguration {}
