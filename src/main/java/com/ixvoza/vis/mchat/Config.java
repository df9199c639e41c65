/*
 * Names each config JSON; ConfigService puts the current name into its error messages.
 */
package com.ixvoza.vis.mchat;

/**
 * Enum of configuration JSON files.
 */
enum Config {
    UrlConfig, MessagesConfig, ChatTopicsConfig, ProfanityConfig, PreChatVisibilityConfig, LocalizationConfig, TopicRoutingConfig,
    CustomerServiceConfig, CustomerReasonConfig, CustomerBussinessConfig
}
