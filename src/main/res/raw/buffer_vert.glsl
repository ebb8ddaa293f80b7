uniform mat4 u_MVPMatrix;
attribute vec2 a_Position;
attribute vec2 a_TexCoord;
attribute vec4 a_Color;
attribute float a_Shift;
varying vec2 v_TexCoord;
varying vec4 v_Color;
varying float v_Shift;
void main() {
  v_TexCoord = a_TexCoord;
  v_Color = a_Color;
  v_Shift = a_Shift;
  gl_Position = u_MVPMatrix * vec4(a_Position, 0.0, 1.0);
}
