precision mediump float;
uniform sampler2D u_Texture;
varying vec2 v_TexCoord;
varying vec4 v_Color;
varying float v_Shift;
void main() {
  gl_FragColor = texture2D(u_Texture, v_TexCoord) * v_Color;
}
