/*
 * Defines a map component that renders a native view, wraps the element that view reports at init
 * in a TencentMap, and keeps that map in step with the component's props. Setup holds one mutable
 * map reference shared by every closure: it is null until the native init event, set then, and
 * cleared on unmount, so every write goes through updateMap and is skipped while no map exists.
 * Per-prop watchEffects push later prop changes to the map, while setDefaultOptions pushes all
 * props once, a tick after creation. Native events flow the other way: each handler reads the raw
 * detail, builds a typed event and emits it from the root element.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout

/**
 * Casts the native event detail to UTSJSONObject, so a null or non-object detail throws here;
 * getNumber's nullable result lets callers pick their own fallback, such as the ?: 0 used for
 * coordinates.
 */
internal fun getDetailNumber(detail: Any?, key: String): Number? {
    return (detail as UTSJSONObject).getNumber(key)
}

/**
 * String counterpart of getDetailNumber with the same cast rule; it supplies the region change
 * type and the poi name.
 */
internal fun getDetailString(detail: Any?, key: String): String? {
    return (detail as UTSJSONObject).getString(key)
}

/**
 * Runtime options (setup, name, emits, props, styles) live in the companion, and the instance
 * properties below expose each prop by delegating to $props.
 */
open class UniMapComponent(ins: ComponentInternalInstance) : VueComponent(ins) {
    companion object {
        /**
         * Runs when the companion object is first initialized, so the native tag is registered
         * before any map can be rendered from this class.
         */
        init {
            registerComponent();
        }

        /**
         * Builds the component state once per instance and returns the render function; every
         * handler and watcher below closes over the same map variable.
         */
        open var setup: (UniMapComponent) -> Any? = fun(__props_raw): Any? {
            var __props = __props_raw
            // The !! makes setup fail if it is invoked outside an active component instance.
            val __ins = getCurrentInstance()!!;
            val _ctx = __ins.proxy as UniMapComponent
            val _cache = __ins.renderCache;

            // mapElem is filled by the render ref on the root element and becomes the target of
            // every emitted event; natvieElement is filled by the native-view ref and supplies the
            // bounding rect for tap coordinates.
            val mapElem = ref<UniMapElement?>(null)
            val natvieElement = ref<IUniNativeElement?>(null);
            // A plain variable, not a ref, so assigning it never re-runs the watchers; that is why
            // setDefaultOptions has to push the initial values itself.
            var map: TencentMap? = null

            // Single guard used for every map write: the callback runs only when a map exists, so
            // prop changes before init or after unmount are dropped silently.
            fun updateMap(map: TencentMap?, callback: (TencentMap) -> Unit) {
                if (map != null) {
                    callback(map)
                }
            }

            // Props are read before updateMap so the effect subscribes to them even on its first
            // run, when map is still null; read only inside the callback, that first run would
            // skip them and the effect would never run again.
            watchEffect {
                val latitude = __props.latitude
                val longitude = __props.longitude
                updateMap(map, fun(map) {
                    // Later changes pass true to animate, unlike the initial pass in
                    // setDefaultOptions.
                    map.setCenter(latitude, longitude, true)
                })
            }

            watchEffect {
                val scale = __props.scale
                updateMap(map, fun(map) {
                    map.setScale(scale, true)
                })
            }

            watchEffect {
                val theme = __props.theme
                updateMap(map, fun(map) {
                    map.setTheme(theme)
                })
            }

            watchEffect {
                val minScale = __props.minScale
                updateMap(map, fun(map) {
                    map.setMinScale(minScale)
                })
            }

            watchEffect {
                val maxScale = __props.maxScale
                updateMap(map, fun(map) {
                    map.setMaxScale(maxScale)
                })
            }

            watchEffect {
                val layerStyle = __props.layerStyle
                updateMap(map, fun(map) {
                    map.setLayerStyle(layerStyle)
                })
            }

            // A prop reset to null clears the overlays by sending an empty array rather than
            // leaving the old markers on the map.
            watchEffect {
                val markers = __props.markers
                if (markers == null) {
                    updateMap(map, fun(map) {
                        map.setMarkers(_uA())
                    })
                } else {
                    updateMap(map, fun(map) {
                        map.setMarkers(markers)
                    })
                }
            }

            // Same null-to-empty-array rule as markers, so removing the prop clears the drawn
            // lines.
            watchEffect {
                val polyline = __props.polyline
                if (polyline == null) {
                    updateMap(map, fun(map) {
                        map.setPolyline(_uA())
                    })
                } else {
                    updateMap(map, fun(map) {
                        map.setPolyline(polyline)
                    })
                }
            }

            // Null circles clear the map by sending an empty array.
            watchEffect {
                val circles = __props.circles
                if (circles == null) {
                    updateMap(map, fun(map) {
                        map.setCircle(_uA())
                    })
                } else {
                    updateMap(map, fun(map) {
                        map.setCircle(circles)
                    })
                }
            }

            // Null polygons clear the map by sending an empty array.
            watchEffect {
                val polygons = __props.polygons
                if (polygons == null) {
                    updateMap(map, fun(map) {
                        map.setPolygon(_uA())
                    })
                } else {
                    updateMap(map, fun(map) {
                        map.setPolygon(polygons)
                    })
                }
            }

            // Null controls clear the map by sending an empty array.
            watchEffect {
                val controls = __props.controls
                if (controls == null) {
                    updateMap(map, fun(map) {
                        map.setControl(_uA())
                    })
                } else {
                    updateMap(map, fun(map) {
                        map.setControl(controls)
                    })
                }
            }

            // Unlike the list props above, includePoints is passed through even when null, whereas
            // the initial pass skips it when null.
            watchEffect {
                val includePoints = __props.includePoints
                updateMap(map, fun(map) {
                    map.setIncludePoints(includePoints, true)
                })
            }

            watchEffect {
                val enable3D = __props.enable3D
                updateMap(map, fun(map) {
                    map.enable3D(enable3D)
                })
            }

            watchEffect {
                val showCompass = __props.showCompass
                updateMap(map, fun(map) {
                    map.showCompass(showCompass)
                })
            }

            watchEffect {
                val enableZoom = __props.enableZoom
                updateMap(map, fun(map) {
                    map.enableZoom(enableZoom)
                })
            }

            watchEffect {
                val enableScroll = __props.enableScroll
                updateMap(map, fun(map) {
                    map.enableScroll(enableScroll)
                })
            }

            watchEffect {
                val enableRotate = __props.enableRotate
                updateMap(map, fun(map) {
                    map.enableRotate(enableRotate)
                })
            }

            watchEffect {
                val rotate = __props.rotate
                updateMap(map, fun(map) {
                    map.setRotate(rotate, true)
                })
            }

            watchEffect {
                val skew = __props.skew
                updateMap(map, fun(map) {
                    map.setSkew(skew, true)
                })
            }

            watchEffect {
                val enableOverlooking = __props.enableOverlooking
                updateMap(map, fun(map) {
                    map.setEnableOverlooking(enableOverlooking)
                })
            }

            watchEffect {
                // This watcher passes enableSatellite alone; only the initial pass also folds in a
                // "satellite" theme.
                val enableSatellite = __props.enableSatellite
                updateMap(map, fun(map) {
                    map.setEnableSatellite(enableSatellite)
                })
            }

            watchEffect {
                val enableTraffic = __props.enableTraffic
                updateMap(map, fun(map) {
                    map.setEnableTraffic(enableTraffic)
                })
            }

            watchEffect {
                val enablePoi = __props.enablePoi
                updateMap(map, fun(map) {
                    map.setEnablePoi(enablePoi)
                })
            }

            watchEffect {
                // This watcher passes enableBuilding alone; only the initial pass also turns
                // buildings on for enable3D.
                val enableBuilding = __props.enableBuilding
                updateMap(map, fun(map) {
                    map.setEnableBuilding(enableBuilding)
                })
            }

            watchEffect {
                val showLocation = __props.showLocation
                updateMap(map, fun(map) {
                    map.setShowLocation(showLocation)
                })
            }

            watchEffect {
                val enableIndoorMap = __props.enableIndoorMap
                updateMap(map, fun(map) {
                    map.setEnableIndoorMap(enableIndoorMap)
                })
            }

            /**
            * Applies every current prop to the newly created map once
            */
            val setDefaultOptions = fun() {
                // Every camera call here passes false, so center, scale, rotation and skew are set
                // without animation, whereas the watchers pass true.
                updateMap(map, fun(map) {
                    map.setCenter(__props.latitude, __props.longitude, false)
                })
                updateMap(map, fun(map) {
                    map.setScale(__props.scale, false)
                })
                updateMap(map, fun(map) {
                    map.setTheme(__props.theme)
                })
                updateMap(map, fun(map) {
                    map.setMinScale(__props.minScale)
                })
                updateMap(map, fun(map) {
                    map.setMaxScale(__props.maxScale)
                })
                updateMap(map, fun(map) {
                    map.setLayerStyle(__props.layerStyle)
                })
                updateMap(map, fun(map) {
                    map.enable3D(__props.enable3D)
                })
                updateMap(map, fun(map) {
                    map.showCompass(__props.showCompass)
                })
                updateMap(map, fun(map) {
                    map.enableZoom(__props.enableZoom)
                })
                updateMap(map, fun(map) {
                    map.enableScroll(__props.enableScroll)
                })
                updateMap(map, fun(map) {
                    map.enableRotate(__props.enableRotate)
                })
                updateMap(map, fun(map) {
                    map.setRotate(__props.rotate, false)
                })
                updateMap(map, fun(map) {
                    map.setSkew(__props.skew, false)
                })
                updateMap(map, fun(map) {
                    map.setEnableOverlooking(__props.enableOverlooking)
                })
                // Example: theme "satellite" with enableSatellite false still yields true, so
                // either prop turns satellite imagery on.
                val satellite = __props.theme == "satellite"
                updateMap(map, fun(map) {
                    map.setEnableSatellite(satellite || __props.enableSatellite)
                })
                updateMap(map, fun(map) {
                    map.setEnableTraffic(__props.enableTraffic)
                })
                updateMap(map, fun(map) {
                    map.setEnablePoi(__props.enablePoi)
                })
                // enable3D true forces buildings on even when enableBuilding is false.
                updateMap(map, fun(map) {
                    map.setEnableBuilding(__props.enable3D || __props.enableBuilding)
                })
                updateMap(map, fun(map) {
                    map.setShowLocation(__props.showLocation)
                })
                updateMap(map, fun(map) {
                    map.setEnableIndoorMap(__props.enableIndoorMap)
                })
                // Overlay and fit-to-points props are sent only when non-null; a fresh map has
                // nothing to clear, so no empty arrays are needed here.
                if (__props.includePoints != null) {
                    updateMap(map, fun(map) {
                        map.setIncludePoints(__props.includePoints, false)
                    })
                }
                val markers = __props.markers
                if (markers != null) {
                    updateMap(map, fun(map) {
                        map.setMarkers(markers)
                    })
                }
                val polyline = __props.polyline
                if (polyline != null) {
                    updateMap(map, fun(map) {
                        map.setPolyline(polyline)
                    })
                }
                val circles = __props.circles
                if (circles != null) {
                    updateMap(map, fun(map) {
                        map.setCircle(circles)
                    })
                }
                val polygons = __props.polygons
                if (polygons != null) {
                    updateMap(map, fun(map) {
                        map.setPolygon(polygons)
                    })
                }
                val controls = __props.controls
                if (controls != null) {
                    updateMap(map, fun(map) {
                        map.setControl(controls)
                    })
                }
            }

            // The updated event carries an empty detail; the !! on mapElem throws if the root ref
            // has not been bound yet.
            val onMapLoadedCallback = fun(customEvent: UniNativeViewEvent) {
                val mapUpdatedEventDetail = UniMapUpdatedEventDetail()
                val e = UniMapUpdatedEvent(customEvent.type, mapUpdatedEventDetail);
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("updated", e);
            };

            // Converts a native tap into a DOM-like tap event; the latitude and longitude stay in
            // the detail, while the position fields are rebuilt from the view bounds.
            val onMapTapCallback = fun(customEvent: UniNativeViewEvent) {
                val detail: Any? = customEvent.detail
                val mapTapEventDetail = UniMapTapEventDetail(
                    getDetailNumber(detail, "latitude"),
                    getDetailNumber(detail, "longitude")
                )

                // Missing coordinates fall back to 0, so a detail without x or y places the tap at
                // the view's top-left edge.
                val _x = getDetailNumber(detail, "x") ?: 0
                val _y = getDetailNumber(detail, "y") ?: 0
                // x and y are the view's client offset plus the view-local tap point; for example
                // bounds.x 10 and detail x 25 give x 35, and clientX repeats that value.
                val bounds = natvieElement.value!!.getBoundingClientRect()
                val x = bounds.x + _x;
                val y = bounds.y + _y;
                val clientX = x;
                val clientY = y;

                // Page coordinates add the native scroll offsets to the client ones; with x 35 and
                // dx 5, pageX is 40.
                val _dx = getDetailNumber(detail, "dx") ?: 0
                val _dy = getDetailNumber(detail, "dy") ?: 0
                val pageX = x + _dx;
                val pageY = y + _dy;

                // Screen coordinates are taken from the detail unchanged, with 0 when absent.
                val screenX = getDetailNumber(detail, "screenX") ?: 0
                val screenY = getDetailNumber(detail, "screenY") ?: 0

                val e = UniMapTapEvent(
                    customEvent.type,
                    x,
                    y,
                    clientX,
                    clientY,
                    pageX,
                    pageY,
                    screenX,
                    screenY
                );
                e.detail = mapTapEventDetail
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                // The same event object is emitted twice, first as click and then as tap, so a
                // listener on both receives it twice.
                __ins.emit("click", e)
                __ins.emit("tap",e);
            }

            // Region change events take their type from the detail when present, otherwise from
            // the native event type.
            val onMapRegionChange = fun(customEvent: UniNativeViewEvent) {
                val content = customEvent.detail;
                val type = getDetailString(content, "type") ?: customEvent.type;
                // causedBy is read by key and cast to String only when non-null, so any other
                // value type makes the cast throw.
                val causedBy = content["causedBy"];
                val mapRegionChangeEventDetail =
                    UniMapRegionChangeEventDetail(
                        getDetailNumber(content, "skew"),
                        getDetailNumber(content, "rotate")
                    );

                val e = UniMapRegionChangeEvent(type, mapRegionChangeEventDetail);
                if (causedBy != null) {
                    e.causedBy = causedBy as String
                }
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("regionchange",e);
            }

            // Uses the same coordinate derivation as the map tap handler, with the marker id as
            // the detail.
            val onMapMarkerTap = fun(customEvent: UniNativeViewEvent) {
                val detail: Any? = customEvent.detail
                val mapMarkerTapEventDetail =
                    UniMapMarkerTapEventDetail(getDetailNumber(detail, "markerId"));

                val _x = getDetailNumber(detail, "x") ?: 0
                val _y = getDetailNumber(detail, "y") ?: 0
                val bounds = natvieElement.value!!.getBoundingClientRect()
                val x = bounds.x + _x;
                val y = bounds.y + _y;
                val clientX = x;
                val clientY = y;

                val _dx = getDetailNumber(detail, "dx") ?: 0
                val _dy = getDetailNumber(detail, "dy") ?: 0
                val pageX = x + _dx;
                val pageY = y + _dy;

                val screenX = getDetailNumber(detail, "screenX") ?: 0
                val screenY = getDetailNumber(detail, "screenY") ?: 0

                val e = UniMapMarkerTapEvent(
                    customEvent.type,
                    x,
                    y,
                    clientX,
                    clientY,
                    pageX,
                    pageY,
                    screenX,
                    screenY
                );
                e.detail = mapMarkerTapEventDetail
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("markertap",e);
            }

            // Control taps carry only the control id; no coordinates are computed.
            val onMapControlTap = fun(customEvent: UniNativeViewEvent) {
                val detail: Any? = customEvent.detail
                val mapControlTapEventDetail =
                    UniMapControlTapEventDetail(getDetailNumber(detail, "controlId"));
                val e = UniMapControlTapEvent(
                    customEvent.type,
                    mapControlTapEventDetail
                );
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("controltap",e);
            }

            // Anchor point taps repeat the tap coordinate derivation and carry the tapped latitude
            // and longitude.
            val onMapAnchorPointTap = fun(customEvent: UniNativeViewEvent) {
                val detail: Any? = customEvent.detail
                val mapAnchorPointTapEventDetail = UniMapAnchorPointTapEventDetail(
                    getDetailNumber(detail, "latitude"),
                    getDetailNumber(detail, "longitude")
                );

                val _x = getDetailNumber(detail, "x") ?: 0
                val _y = getDetailNumber(detail, "y") ?: 0
                val bounds = natvieElement.value!!.getBoundingClientRect()
                val x = bounds.x + _x;
                val y = bounds.y + _y;
                val clientX = x;
                val clientY = y;

                val _dx = getDetailNumber(detail, "dx") ?: 0
                val _dy = getDetailNumber(detail, "dy") ?: 0
                val pageX = x + _dx;
                val pageY = y + _dy;

                val screenX = getDetailNumber(detail, "screenX") ?: 0
                val screenY = getDetailNumber(detail, "screenY") ?: 0

                val e = UniMapAnchorPointTapEvent(
                    customEvent.type,
                    x,
                    y,
                    clientX,
                    clientY,
                    pageX,
                    pageY,
                    screenX,
                    screenY
                );
                e.detail = mapAnchorPointTapEventDetail
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("anchorpointtap",e);
            }

            // Poi taps repeat the tap coordinate derivation and add the point's name to the
            // detail.
            val onMapPoiTap = fun(customEvent: UniNativeViewEvent) {
                val detail: Any? = customEvent.detail
                val mapPoiTapEventDetail = UniMapPoiTapEventDetail(
                    getDetailNumber(detail, "latitude"),
                    getDetailNumber(detail, "longitude"),
                    getDetailString(detail, "name")
                );

                val _x = getDetailNumber(detail, "x") ?: 0
                val _y = getDetailNumber(detail, "y") ?: 0
                val bounds = natvieElement.value!!.getBoundingClientRect()
                val x = bounds.x + _x;
                val y = bounds.y + _y;
                val clientX = x;
                val clientY = y;

                val _dx = getDetailNumber(detail, "dx") ?: 0
                val _dy = getDetailNumber(detail, "dy") ?: 0
                val pageX = x + _dx;
                val pageY = y + _dy;

                val screenX = getDetailNumber(detail, "screenX") ?: 0
                val screenY = getDetailNumber(detail, "screenY") ?: 0

                val e = UniMapPoiTapEvent(
                    customEvent.type,
                    x,
                    y,
                    clientX,
                    clientY,
                    pageX,
                    pageY,
                    screenX,
                    screenY
                );
                e.detail = mapPoiTapEventDetail
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("poitap",e);
            }

            // Callout taps carry only the marker id of the callout, without coordinates.
            val onCalloutTap = fun(customEvent: UniNativeViewEvent) {
                val detail: Any? = customEvent.detail;
                val mapCalloutTapEventDetail =
                    UniMapCalloutTapEventDetail(getDetailNumber(detail, "markerId"));
                val e = UniMapCalloutTapEvent(
                    customEvent.type,
                    mapCalloutTapEventDetail
                );
                e.target = mapElem.value!!
                e.currentTarget = mapElem.value!!
                __ins.emit("callouttap",e);
            }

            // Builds the map from the element the native view hands over at init; a second init
            // would replace the reference without destroying the earlier map.
            val onObjectInit = fun(e: UniNativeViewInitEvent) {
                map = TencentMap(e.detail.element)
                // The zero-delay timeout runs setDefaultOptions after this handler returns rather
                // than inside it; watchers firing before then already see the new map.
                setTimeout(fun() {
                    setDefaultOptions()
                }, 0)
            }

            // Destroys the map and then nulls the reference, so any watcher run after unmount is
            // skipped by updateMap instead of touching a destroyed map.
            onUnmounted(fun() {
                updateMap(map, fun(map) {
                    map.destroy()
                })
                map = null
            })

            // Renders a uni-map-element root bound to mapElem, holding one native-view that fills
            // it and routes each native event name to its handler above.
            return fun(): Any? {
                return _cE("uni-map-element", _uM("ref_key" to "mapElem", "ref" to mapElem, "class" to "uni-root"), _uA(
                    _cE("native-view", _uM("ref_key" to "natvieElement", "ref" to natvieElement, "onInit" to onObjectInit, "onUpdated" to onMapLoadedCallback, "on:tapNative" to onMapTapCallback, "onRegionchange" to onMapRegionChange, "onMarkertap" to onMapMarkerTap, "onControltap" to onMapControlTap, "onAnchorpointtap" to onMapAnchorPointTap, "onPoitap" to onMapPoiTap, "onCallouttap" to onCalloutTap, "style" to _nS(_uM("width" to "100%", "height" to "100%"))), null, 36)
                ), 512)
            }
        }

        /**
         * Component name the runtime registers this definition under.
         */
        open var name: String = "Map"

        /**
         * Uses no child components.
         */
        open var components: Map<String, CreateVueComponent> = _uM()

        open var inheritAttrs = true

        open var inject: Map<String, Map<String, Any?>> = _uM();

        /**
         * Declares the nine event names the handlers emit; tap handling emits both click and tap.
         */
        open var emits: Map<String, Any?> = _uM("updated" to null, "click" to null, "tap" to null, "regionchange" to null, "markertap" to null, "controltap" to null, "anchorpointtap" to null, "poitap" to null, "callouttap" to null);

        /**
         * Every prop is optional with a default: the view starts at latitude 0, longitude 0, scale
         * 16 within 3 to 20, and all overlay and includePoints arrays default to null.
         */
        open var props = _nP(_uM("latitude" to _uM("type" to "Number", "required" to false, "default" to 0), "longitude" to _uM("type" to "Number", "required" to false, "default" to 0), "scale" to _uM("type" to "Number", "required" to false, "default" to 16), "theme" to _uM("type" to "String", "required" to false, "default" to "normal"), "minScale" to _uM("type" to "Number", "required" to false, "default" to 3), "maxScale" to _uM("type" to "Number", "required" to false, "default" to 20), "layerStyle" to _uM("type" to "String", "required" to false, "default" to "1"), "markers" to _uM("type" to "Array", "required" to false, "default" to null), "polyline" to _uM("type" to "Array", "required" to false, "default" to null), "circles" to _uM("type" to "Array", "required" to false, "default" to null), "polygons" to _uM("type" to "Array", "required" to false, "default" to null), "controls" to _uM("type" to "Array", "required" to false, "default" to null), "includePoints" to _uM("type" to "Array", "required" to false, "default" to null), "enable3D" to _uM("type" to "Boolean", "required" to false, "default" to false), "showCompass" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableZoom" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableScroll" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableRotate" to _uM("type" to "Boolean", "required" to false, "default" to true), "rotate" to _uM("type" to "Number", "required" to false, "default" to 0), "skew" to _uM("type" to "Number", "required" to false, "default" to 0), "enableOverlooking" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableSatellite" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableTraffic" to _uM("type" to "Boolean", "required" to false, "default" to false), "enablePoi" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableBuilding" to _uM("type" to "Boolean", "required" to false, "default" to false), "showLocation" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableIndoorMap" to _uM("type" to "Boolean", "required" to false, "default" to false)))

        /**
         * Names the same 27 keys as props, in the same order.
         */
        open var propsNeedCastKeys = _uA(
            "latitude",
            "longitude",
            "scale",
            "theme",
            "minScale",
            "maxScale",
            "layerStyle",
            "markers",
            "polyline",
            "circles",
            "polygons",
            "controls",
            "includePoints",
            "enable3D",
            "showCompass",
            "enableZoom",
            "enableScroll",
            "enableRotate",
            "rotate",
            "skew",
            "enableOverlooking",
            "enableSatellite",
            "enableTraffic",
            "enablePoi",
            "enableBuilding",
            "showLocation",
            "enableIndoorMap"
        )

        /**
         * Built lazily from an empty list, so the component brings no styles of its own.
         */
        open val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA())
        }

        /**
         * Maps the uni-map-element tag used as the render root to ViewComponent and UniMapElement.
         */
        fun registerComponent() {
            UniSDKEngine.registerUniComponent("uni-map-element", ViewComponent::class.java, UniMapElement::class.java);
        }
    }

    /**
     * Each property reads and writes through $props, so a read inside a watchEffect subscribes
     * that effect to the prop.
     */
    var latitude: Number by `$props`

    var longitude: Number by `$props`

    var scale: Number by `$props`

    var theme: String by `$props`

    var minScale: Number by `$props`

    var maxScale: Number by `$props`

    var layerStyle: String by `$props`

    /**
     * The list props are nullable because their default is null; the watchers turn null into an
     * empty array for the map.
     */
    var markers: UTSArray<Marker>? by `$props`

    var polyline: UTSArray<Polyline>? by `$props`

    var circles: UTSArray<Circle>? by `$props`

    var polygons: UTSArray<Polygon>? by `$props`

    var controls: UTSArray<Control>? by `$props`

    /**
     * Nullable like the overlay lists, but passed to the map as is, null included, when it
     * changes.
     */
    var includePoints: UTSArray<LocationObject>? by `$props`

    /**
     * Also widens enableBuilding in the initial pass, where either flag enables buildings.
     */
    var enable3D: Boolean by `$props`

    var showCompass: Boolean by `$props`

    var enableZoom: Boolean by `$props`

    var enableScroll: Boolean by `$props`

    var enableRotate: Boolean by `$props`

    var rotate: Number by `$props`

    var skew: Number by `$props`

    var enableOverlooking: Boolean by `$props`

    var enableSatellite: Boolean by `$props`

    var enableTraffic: Boolean by `$props`

    var enablePoi: Boolean by `$props`

    var enableBuilding: Boolean by `$props`

    var showLocation: Boolean by `$props`

    var enableIndoorMap: Boolean by `$props`
}
