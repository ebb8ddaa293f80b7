precision mediump float;
uniform sampler2D s_texture;
uniform float alpha;
varying vec2 textureCoord;
void main() {
  gl_FragColor = texture2D(s_texture, textureCoord) * alpha;
}
