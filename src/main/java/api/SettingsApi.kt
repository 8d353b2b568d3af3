package api

/**
 * Settings service that ServerSettings.resetAPI() builds without auth and keeps in ApiServices.settingsApi; no
 * endpoint of it is called in this tree.
 */
interface SettingsApi
