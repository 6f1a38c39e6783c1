// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): one picked picture, as a local file path.
package cn.finalteam.galleryfinal.model

import java.io.Serializable

class PhotoInfo(var photoPath: String) : Serializable
