precision mediump float;
uniform sampler2D s_texture;
uniform vec2 texel;
varying vec2 textureCoord;
void main() {
  vec4 c = texture2D(s_texture, textureCoord);
  vec4 n = texture2D(s_texture, textureCoord + vec2(-texel.x, -texel.y))
         + texture2D(s_texture, textureCoord + vec2(texel.x, -texel.y))
         + texture2D(s_texture, textureCoord + vec2(-texel.x, texel.y))
         + texture2D(s_texture, textureCoord + vec2(texel.x, texel.y));
  gl_FragColor = mix(c, n * 0.25, 0.5);
}
