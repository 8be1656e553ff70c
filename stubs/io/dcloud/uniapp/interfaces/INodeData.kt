// Stand-in for the app runtime's node data type under its own package name (the element stand-in's INodeData).
package io.dcloud.uniapp.interfaces

typealias INodeData = io.dcloud.uniapp.runtime.INodeData
