// Stand-in for the app runtime's UTS lower-case type names (used by DCloudUniModal's ShowModalSuccessImpl).
package io.dcloud.uts

typealias string = String
typealias boolean = Boolean
