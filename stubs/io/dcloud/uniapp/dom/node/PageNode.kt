// Stand-in for the app runtime's page node type under its own package name (the element stand-in's PageNode).
package io.dcloud.uniapp.dom.node

typealias PageNode = io.dcloud.uniapp.runtime.PageNode
